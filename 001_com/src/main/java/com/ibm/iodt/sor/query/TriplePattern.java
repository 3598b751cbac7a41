/*
 * Translates one subject–predicate–object pattern into a single SQL SELECT over the store's
 * relational tables. The constructor fixes the three terms, and setDAO must be called before
 * toSQL. toSQL first resolves each constant term to stored entities through the DAO. It then picks
 * tables by predicate: rdf:type and a fixed list of RDFS and OWL predicates each map to dedicated
 * tables, and any other predicate maps to a relationship table chosen by the kind of property.
 * Each variable becomes a named result column with type bits recorded in varTypeMap, and each
 * constant becomes an id filter; setInference decides whether rows flagged as inferred take part.
 */
package com.ibm.iodt.sor.query;

import com.ibm.iodt.sor.db.QueryDAO;
import com.ibm.iodt.sor.db.sql.CreatableTable;
import com.ibm.iodt.sor.db.sql.SQLExpression;
import com.ibm.iodt.sor.db.sql.SQLExpressionBinary;
import com.ibm.iodt.sor.db.sql.SQLExpressionConstant;
import com.ibm.iodt.sor.db.sql.SQLExpressionExists;
import com.ibm.iodt.sor.db.sql.SelectStatement;
import com.ibm.iodt.sor.db.sql.SelectStatementBasic;
import com.ibm.iodt.sor.db.sql.SelectStatementUnion;
import com.ibm.iodt.sor.db.sql.TableRenamed;
import com.ibm.iodt.sor.db.sql.TableSubQuery;
import com.ibm.iodt.sor.element.AtomicConcept;
import com.ibm.iodt.sor.element.Concept;
import com.ibm.iodt.sor.element.Datatype;
import com.ibm.iodt.sor.element.Entity;
import com.ibm.iodt.sor.element.Individual;
import com.ibm.iodt.sor.element.Literal;
import com.ibm.iodt.sor.element.Ontology;
import com.ibm.iodt.sor.element.Property;
import com.ibm.iodt.sor.utils.SORException;
import com.ibm.iodt.sor.utils.SORRuntimeException;
import com.ibm.iodt.sor.utils.Vocabulary;

import java.sql.SQLException;

/**
 * Holds one triple pattern and builds its SQL; the query state it fills (dao, isInference,
 * varTypeMap, varNullableMap) is inherited from Pattern.
 */
public class TriplePattern extends Pattern {

  /**
   * Indexed by SUBJECT, PREDICATE and OBJECT. toSQL may replace a ClassIDTerm element with a
   * UriTerm, so the contents can change after the first call.
   */
  protected VarOrTerm[] terms = new VarOrTerm[3];

  /**
   * Positions within terms and within the per-position arrays built in toSQL.
   */
  protected final static int SUBJECT = 0;
  protected final static int PREDICATE = 1;
  protected final static int OBJECT = 2;

  /**
   * Rejects a literal subject or predicate, and a class-id predicate, with an unchecked
   * SORRuntimeException; the object may be any term, and no null check is made.
   */
  public TriplePattern(VarOrTerm s, VarOrTerm p, VarOrTerm o) {
    if (s instanceof LiteralTerm)
      throw new SORRuntimeException(
          "Subject of triple can't be literals");
    if (p instanceof LiteralTerm)
      throw new SORRuntimeException(
          "Predicate of triple can't be literals");
    if (p instanceof ClassIDTerm)
      throw new SORRuntimeException(
          "Predicate of triple can't be classes");
    terms[SUBJECT] = s;
    terms[PREDICATE] = p;
    terms[OBJECT] = o;
  }

  /**
   * Builds the statement in three stages: resolve constant terms to entities, choose tables and
   * column expressions from the predicate inside the find block, then turn each position into a
   * result column (variable) or an id filter (constant). dao must already be set. varTypeMap and
   * varNullableMap are cleared and refilled on every call, so they describe only the latest call.
   * Any SQLException from the DAO is rethrown as SORException.
   */
  public SelectStatement toSQL() throws SORException {
    try {
      // expressions[i] is the SQL column for position i; a null entry means the position is not
      // matched at all and is skipped in the result stage.
      SQLExpression[] expressions = new SQLExpression[3];
      // entities[i] stays null for variables. It is empty when a constant cannot be found, and the
      // result stage then adds a false condition. Otherwise it holds the matching entities.
      Entity entities[][] = new Entity[3][];
      // These are per-position Variable type bits, combined as bit sets, e.g. a class or a
      // datatype. The value for a variable ends up in varTypeMap.
      int[] types = new int[3];

      // Constants are resolved before the predicate is examined, because the branches below test
      // both the term classes and the resolved entities.
      for (int i = 0; i < 3; i++) {
        // checkTermByURI returns an array, so one URI can match several stored entities. The
        // rdf:type known-subject branch unions over all of them, while the result stage filters on
        // the first only.
        if (terms[i] instanceof UriTerm)
          entities[i] = dao
              .checkTermByURI(((UriTerm) terms[i]).getUri());
        else if (terms[i] instanceof ClassIDTerm) {
          Concept con = dao
              .selectConcept(((ClassIDTerm) terms[i]).getID());
          // A class id that names no concept leaves an empty array, which later becomes a false
          // WHERE condition and so an empty result.
          if (con != null) {
            if (con instanceof AtomicConcept) {
              // An atomic concept is rewritten into a UriTerm and looked up again by URI, so later
              // instanceof checks treat it as a URI and it gains every entity sharing that URI.
              // Other concepts keep the single concept found by id. The rewrite is stored in terms
              // and persists to later calls.
              terms[i] = new UriTerm(((AtomicConcept) con).getURI());
              entities[i] = dao.checkTermByURI(((UriTerm) terms[i])
                  .getUri());
            }
            else
              entities[i] = new Entity[]{con};
          }
          else
            entities[i] = new Entity[0];
        }
        else if (terms[i] instanceof LiteralTerm) {
          LiteralTerm l = (LiteralTerm) terms[i];
          // Typed literal: the datatype must exist first, then the literal is looked up by lexical
          // form and datatype with an empty language. An unknown datatype or literal yields no
          // entities.
          if (l.getDatatype() != null) {
            Datatype dt = dao.checkDatatype(l.getDatatype());
            if (dt != null) {
              Literal lit = dao.checkLiteral(l.getLexical(), "", dt);
              if (lit != null)
                entities[i] = new Entity[] { lit };
              else
                entities[i] = new Entity[0];
            }
            else
              entities[i] = new Entity[0];
          }
          else {
            // Plain literal: looked up by lexical form and language, with no datatype.
            Literal lit = dao.checkLiteral(l.getLexical(), l
                .getLanguage(), null);
            if (lit != null)
              entities[i] = new Entity[] { lit };
            else
              entities[i] = new Entity[0];
          }
        }
      }

      // s is the statement under construction; the rdf:type known-subject branch later replaces it
      // with a wrapper over a union.
      SelectStatementBasic s = new SelectStatementBasic();

      // Labelled block. The meta-class cases under rdf:type break out after setting only the
      // subject column. The object expression stays null, so the object URI adds no filter,
      // because choosing the table already restricts the subject to that kind.
      find: {
        // rdf:type. If the object names a built-in meta-class, subjects come from that kind's own
        // table. Otherwise class membership is read from typeof or, for a known subject, computed
        // per entity kind.
        if (terms[PREDICATE] instanceof UriTerm
            && ((UriTerm) terms[PREDICATE]).getUri().equals(
                Vocabulary.RDF_NS + "type")) {
          // Only a URI object can select a meta-class table; a variable or literal object goes
          // straight to the membership logic below.
          if (terms[OBJECT] instanceof UriTerm) {
            String oURI = ((UriTerm) terms[OBJECT]).getUri();
            if (oURI.equals(Vocabulary.OWL_NS + "Ontology")) {
              CreatableTable tableOntology = dao
                  .getTableByName("ontology");
              s.addFrom(tableOntology);

              expressions[SUBJECT] = tableOntology.getColumn("id");
              // Only the subject becomes a column here; a variable subject is typed as an ontology
              // id.
              types[SUBJECT] = Variable.VAR_ONTOLOGY_ID;

              break find;
            }
            else if (oURI.equals(Vocabulary.OWL_NS + "Class")) {
              CreatableTable tableClass = dao.getTableByName("classes");
              s.addFrom(tableClass);

              expressions[SUBJECT] = tableClass.getColumn("id");
              // Subjects are every row of the classes table.
              types[SUBJECT] = Variable.VAR_CLASS_ID;

              break find;
            }
            else if (oURI
                .equals(Vocabulary.OWL_NS + "Restriction")) {
              CreatableTable tableRestriction = dao
                  .getTableByName("restriction");
              s.addFrom(tableRestriction);

              // Restriction ids are typed as class ids, the same as owl:Class.
              expressions[SUBJECT] = tableRestriction.getColumn("id");
              types[SUBJECT] = Variable.VAR_CLASS_ID;

              break find;
            }
            else if (oURI
                .equals(Vocabulary.RDFS_NS + "Datatype")) {
              CreatableTable tableDatatype = dao
                  .getTableByName("datatype");
              s.addFrom(tableDatatype);

              expressions[SUBJECT] = tableDatatype.getColumn("id");
              // A variable subject is typed as a datatype id.
              types[SUBJECT] = Variable.VAR_DATATYPE_ID;

              break find;
            }
            else if (oURI
                .equals(Vocabulary.RDF_NS + "Property")) {
              CreatableTable tableProperty = dao
                  .getTableByName("property");
              s.addFrom(tableProperty);

              expressions[SUBJECT] = tableProperty.getColumn("id");
              // Plain rdf:Property takes every property row, with no filter on its type bits.
              types[SUBJECT] = Variable.VAR_PROPERTY_ID;

              break find;
            }
            else if (oURI.equals(Vocabulary.OWL_NS
                + "TransitiveProperty")) {
              // The property type column is a bit field, and bit k is tested as type mod 2^(k+1)
              // >= 2^k. Transitive is bit 0: for type 5 (binary 101), 5 mod 2 = 1 >= 1, so it
              // matches.
              CreatableTable tableProperty = dao
                  .getTableByName("property");
              s.addFrom(tableProperty);
              // filter on the property's type column
              s
                  .addWhere(new SQLExpressionBinary(
                      SQLExpressionBinary.GREATER_OR_EQUAL, new SQLExpressionBinary(
                          SQLExpressionBinary.MOD, tableProperty
                              .getColumn("type"),
                          new SQLExpressionConstant(2)),
                      new SQLExpressionConstant(1)));

              expressions[SUBJECT] = tableProperty.getColumn("id");
              types[SUBJECT] = Variable.VAR_PROPERTY_ID;

              break find;
            }
            else if (oURI.equals(Vocabulary.OWL_NS
                + "SymmetricProperty")) {
              CreatableTable tableProperty = dao
                  .getTableByName("property");
              s.addFrom(tableProperty);
              // Symmetric is bit 1: type 6 gives 6 mod 4 = 2 >= 2 and matches, while type 5 gives
              // 5 mod 4 = 1 and does not.
              s
                  .addWhere(new SQLExpressionBinary(
                      SQLExpressionBinary.GREATER_OR_EQUAL, new SQLExpressionBinary(
                          SQLExpressionBinary.MOD, tableProperty
                              .getColumn("type"),
                          new SQLExpressionConstant(4)),
                      new SQLExpressionConstant(2)));

              expressions[SUBJECT] = tableProperty.getColumn("id");
              types[SUBJECT] = Variable.VAR_PROPERTY_ID;

              break find;
            }
            else if (oURI.equals(Vocabulary.OWL_NS
                + "FunctionalProperty")) {
              CreatableTable tableProperty = dao
                  .getTableByName("property");
              s.addFrom(tableProperty);
              // Functional is bit 2: type 5 gives 5 mod 8 = 5 >= 4 and matches, while type 3 gives
              // 3 and does not.
              s.addWhere(new SQLExpressionBinary(
                  SQLExpressionBinary.GREATER_OR_EQUAL, new SQLExpressionBinary(
                      SQLExpressionBinary.MOD, tableProperty
                          .getColumn("type"),
                      new SQLExpressionConstant(8)),
                  new SQLExpressionConstant(4)));

              expressions[SUBJECT] = tableProperty.getColumn("id");
              types[SUBJECT] = Variable.VAR_PROPERTY_ID;

              break find;
            }
            else if (oURI.equals(Vocabulary.OWL_NS
                + "InverseFunctionalProperty")) {
              CreatableTable tableProperty = dao
                  .getTableByName("property");
              s.addFrom(tableProperty);
              // Inverse functional is bit 3: type 12 gives 12 mod 16 = 12 >= 8 and matches, while
              // type 4 gives 4 and does not.
              s
                  .addWhere(new SQLExpressionBinary(
                      SQLExpressionBinary.GREATER_OR_EQUAL, new SQLExpressionBinary(
                          SQLExpressionBinary.MOD, tableProperty
                              .getColumn("type"),
                          new SQLExpressionConstant(16)),
                      new SQLExpressionConstant(8)));

              expressions[SUBJECT] = tableProperty.getColumn("id");
              types[SUBJECT] = Variable.VAR_PROPERTY_ID;

              break find;
            }
            else if (oURI.equals(Vocabulary.OWL_NS
                + "DatatypeProperty")) {
              CreatableTable tableProperty = dao
                  .getTableByName("property");
              s.addFrom(tableProperty);
              // Datatype property is bit 4: type 17 gives 17 mod 32 = 17 >= 16 and matches.
              s.addWhere(new SQLExpressionBinary(
                  SQLExpressionBinary.GREATER_OR_EQUAL, new SQLExpressionBinary(
                      SQLExpressionBinary.MOD, tableProperty
                          .getColumn("type"),
                      new SQLExpressionConstant(32)),
                  new SQLExpressionConstant(16)));

              expressions[SUBJECT] = tableProperty.getColumn("id");
              types[SUBJECT] = Variable.VAR_PROPERTY_ID;

              break find;
            }
            else if (oURI.equals(Vocabulary.OWL_NS
                + "ObjectProperty")) {
              CreatableTable tableProperty = dao
                  .getTableByName("property");
              s.addFrom(tableProperty);
              // Object property is bit 5: type 33 gives 33 mod 64 = 33 >= 32 and matches, while
              // type 17 gives 17 and does not.
              s.addWhere(new SQLExpressionBinary(
                  SQLExpressionBinary.GREATER_OR_EQUAL, new SQLExpressionBinary(
                      SQLExpressionBinary.MOD, tableProperty
                          .getColumn("type"),
                      new SQLExpressionConstant(64)),
                  new SQLExpressionConstant(32)));

              expressions[SUBJECT] = tableProperty.getColumn("id");
              types[SUBJECT] = Variable.VAR_PROPERTY_ID;

              break find;
            }
          }

          // Reached when the object is a variable, a literal, an unresolved or non-atomic class
          // id, or a URI outside the meta-class list. A subject URI or class id with at least one
          // entity gets one subquery per entity. Otherwise typeof is joined directly. A subject
          // that resolved to nothing also falls to the else branch, where the result stage then
          // adds a false condition.
          if ((terms[SUBJECT] instanceof UriTerm || terms[SUBJECT] instanceof ClassIDTerm)
              && entities[SUBJECT].length > 0) {
            // Subject term is known
            SelectStatementUnion union = new SelectStatementUnion();
            // UNION ALL: duplicate object ids from different subqueries are kept rather than
            // removed.
            union.setAll(true);
            // The object type starts at 0 and collects one bit per kind of entity found. For
            // example, an individual alone gives VAR_CLASS_ID, and an individual plus a property
            // gives VAR_CLASS_ID | VAR_RESOURCE_ID.
            types[OBJECT] = 0;

            // Each entity is tested in the order individual, property, concept, ontology,
            // datatype, and the first kind that matches supplies its subquery. An entity of none
            // of these kinds adds nothing to the union.
            for (int i = 0; i < entities[SUBJECT].length; i++) {
              // Union on term type
              s = new SelectStatementBasic();

              // Individual: its class ids come from typeof rows for that individual id, limited to
              // asserted rows unless inference is on.
              if (entities[SUBJECT][i] instanceof Individual) {
                int id = entities[SUBJECT][i].getID();
                CreatableTable tableTypeOf = dao
                    .getTableByName("typeof");
                s.addFrom(tableTypeOf);
                s.addWhere(new SQLExpressionBinary(
                    SQLExpressionBinary.EQUAL, tableTypeOf
                        .getColumn("individualid"),
                    new SQLExpressionConstant(id)));
                if (!isInference)
                  s.addWhere(new SQLExpressionBinary(
                      SQLExpressionBinary.EQUAL, tableTypeOf
                          .getColumn("inferred"),
                      new SQLExpressionConstant(0)));
                // Every subquery names its column objectid so that the union has one shared
                // column, which is read back after the loop.
                s.addResult(tableTypeOf.getColumn("classid"),
                    "objectid");
                union.addSubQuery(s);

                types[OBJECT] |= Variable.VAR_CLASS_ID;
              }
              else if (entities[SUBJECT][i] instanceof Property) {
                // Property: the object ids are the pclass values that propertytype lists for this
                // property's type code.
                short propertyType = ((Property) entities[SUBJECT][i])
                    .getType();
                CreatableTable tablePropertyType = dao
                    .getTableByName("propertytype");
                s.addFrom(tablePropertyType);
                s.addWhere(new SQLExpressionBinary(
                    SQLExpressionBinary.EQUAL, tablePropertyType
                        .getColumn("type"),
                    new SQLExpressionConstant(propertyType)));
                s.addResult(tablePropertyType.getColumn("pclass"),
                    "objectid");
                union.addSubQuery(s);

                types[OBJECT] |= Variable.VAR_RESOURCE_ID;
              }
              else if (entities[SUBJECT][i] instanceof Concept) {
                // Concept: a constant subquery yielding the id of the owl:Class resource, selected
                // from the dummy table so that the SELECT has a FROM clause.
                CreatableTable tableDummy = dao
                    .getTableByName("dummy");
                s.addFrom(tableDummy);
                s.addResult(new SQLExpressionConstant(dao
                    .checkResource(
                        Vocabulary.OWL_NS + "Class").getID()),
                    "objectid");
                union.addSubQuery(s);

                types[OBJECT] |= Variable.VAR_RESOURCE_ID;
              }
              else if (entities[SUBJECT][i] instanceof Ontology) {
                // Ontology: yields the id of the owl:Ontology resource in the same way.
                CreatableTable tableDummy = dao
                    .getTableByName("dummy");
                s.addFrom(tableDummy);
                s.addResult(new SQLExpressionConstant(dao
                    .checkResource(
                        Vocabulary.OWL_NS + "Ontology")
                    .getID()), "objectid");
                union.addSubQuery(s);

                types[OBJECT] |= Variable.VAR_RESOURCE_ID;
              }
              else if (entities[SUBJECT][i] instanceof Datatype) {
                // Datatype: yields the id of the rdfs:Datatype resource in the same way.
                CreatableTable tableDummy = dao
                    .getTableByName("dummy");
                s.addFrom(tableDummy);
                s.addResult(new SQLExpressionConstant(dao
                    .checkResource(
                        Vocabulary.RDFS_NS + "Datatype")
                    .getID()), "objectid");
                union.addSubQuery(s);

                types[OBJECT] |= Variable.VAR_RESOURCE_ID;
              }
            }

            // The union becomes derived table t. The subject keeps no expression, so the result
            // stage skips it and only objectid is selected or filtered.
            s = new SelectStatementBasic();
            TableSubQuery tt = new TableSubQuery("t", union);
            s.addFrom(tt);
            expressions[OBJECT] = tt.getColumn("objectid");
          }
          else {
            // Unknown subject: typeof pairs each individual with a class, and both columns feed
            // the result stage.
            CreatableTable tableTypeOf = dao.getTableByName("typeof");
            s.addFrom(tableTypeOf);

            if (!isInference)
              s.addWhere(new SQLExpressionBinary(
                  SQLExpressionBinary.EQUAL, tableTypeOf
                      .getColumn("inferred"),
                  new SQLExpressionConstant(0)));

            expressions[SUBJECT] = tableTypeOf
                .getColumn("individualid");
            expressions[OBJECT] = tableTypeOf.getColumn("classid");
            types[SUBJECT] = Variable.VAR_INDIVIDUAL_ID;
            types[OBJECT] = Variable.VAR_CLASS_ID;
          }
        }
        else if (terms[PREDICATE] instanceof UriTerm
            && ((UriTerm) terms[PREDICATE]).getUri().equals(
                Vocabulary.RDFS_NS + "domain")) {
          // rdfs:domain maps a property id to a class id, with no inferred filter.
          CreatableTable tableDomain = dao.getTableByName("domain");
          s.addFrom(tableDomain);

          expressions[SUBJECT] = tableDomain.getColumn("propertyid");
          expressions[OBJECT] = tableDomain.getColumn("classid");
          types[SUBJECT] = Variable.VAR_PROPERTY_ID;
          types[OBJECT] = Variable.VAR_CLASS_ID;
        }
        else if (terms[PREDICATE] instanceof UriTerm
            && ((UriTerm) terms[PREDICATE]).getUri().equals(
                Vocabulary.RDFS_NS + "range")) {
          // rdfs:range works like domain, but the object may be a class or a datatype, so both
          // type bits are set.
          CreatableTable tableRange = dao.getTableByName("range");
          s.addFrom(tableRange);

          expressions[SUBJECT] = tableRange.getColumn("propertyid");
          expressions[OBJECT] = tableRange.getColumn("classid");
          types[SUBJECT] = Variable.VAR_PROPERTY_ID;
          types[OBJECT] = Variable.VAR_CLASS_ID | Variable.VAR_DATATYPE_ID;
        }
        else if (terms[PREDICATE] instanceof UriTerm
            && ((UriTerm) terms[PREDICATE]).getUri().equals(
                Vocabulary.RDFS_NS + "subPropertyOf")) {
          // rdfs:subPropertyOf reads sub and super ids directly, limited to asserted rows unless
          // inference is on.
          CreatableTable tableSubPropertyOf = dao
              .getTableByName("subpropertyof");
          s.addFrom(tableSubPropertyOf);

          if (!isInference)
            s.addWhere(new SQLExpressionBinary(
                SQLExpressionBinary.EQUAL, tableSubPropertyOf
                    .getColumn("inferred"),
                new SQLExpressionConstant(0)));

          expressions[SUBJECT] = tableSubPropertyOf.getColumn("subid");
          expressions[OBJECT] = tableSubPropertyOf
              .getColumn("superid");
          types[SUBJECT] = Variable.VAR_PROPERTY_ID;
          types[OBJECT] = Variable.VAR_PROPERTY_ID;
        }
        else if (terms[PREDICATE] instanceof UriTerm
            && ((UriTerm) terms[PREDICATE]).getUri().equals(
                Vocabulary.RDFS_NS + "subClassOf")) {
          // rdfs:subClassOf works the same way over the class hierarchy table.
          CreatableTable tableSubClassOf = dao
              .getTableByName("subclassof");
          s.addFrom(tableSubClassOf);

          if (!isInference)
            s.addWhere(new SQLExpressionBinary(
                SQLExpressionBinary.EQUAL, tableSubClassOf
                    .getColumn("inferred"),
                new SQLExpressionConstant(0)));

          expressions[SUBJECT] = tableSubClassOf.getColumn("subid");
          expressions[OBJECT] = tableSubClassOf.getColumn("superid");
          types[SUBJECT] = Variable.VAR_CLASS_ID;
          types[OBJECT] = Variable.VAR_CLASS_ID;
        }
        else if (terms[PREDICATE] instanceof UriTerm
            && ((UriTerm) terms[PREDICATE]).getUri().equals(
                Vocabulary.OWL_NS + "equivalentProperty")) {
          // owl:equivalentProperty is read as mutual sub-property: a row of alias s is kept only
          // if the reversed row exists. For example, rows (1,2) and (2,1) return both pairs, while
          // a lone (3,4) is dropped.
          CreatableTable tableSubPropertyOf = dao
              .getTableByName("subpropertyof");
          // The alias s lets the correlated EXISTS subquery refer to the outer row separately from
          // the unaliased table it scans.
          TableRenamed tableS = new TableRenamed("s",
              tableSubPropertyOf);
          s.addFrom(tableS);

          if (!isInference)
            s.addWhere(new SQLExpressionBinary(
                SQLExpressionBinary.EQUAL, tableS.getColumn("inferred"),
                new SQLExpressionConstant(0)));

          SelectStatementBasic s1 = new SelectStatementBasic();
          s1.addFrom(tableSubPropertyOf);
          // The selected column does not matter to EXISTS; only whether some row qualifies does.
          s1.addResult(tableSubPropertyOf.getColumn("inferred"));
          s1.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL,
              tableS.getColumn("subid"), tableSubPropertyOf
                  .getColumn("superid")));
          s1.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL,
              tableS.getColumn("superid"), tableSubPropertyOf
                  .getColumn("subid")));

          // Without inference, the reverse row must also be asserted, not only the outer one.
          if (!isInference)
            s1.addWhere(new SQLExpressionBinary(
                SQLExpressionBinary.EQUAL, tableSubPropertyOf
                    .getColumn("inferred"),
                new SQLExpressionConstant(0)));

          s.addWhere(new SQLExpressionExists(s1));

          expressions[SUBJECT] = tableS.getColumn("subid");
          expressions[OBJECT] = tableS.getColumn("superid");
          types[SUBJECT] = Variable.VAR_PROPERTY_ID;
          types[OBJECT] = Variable.VAR_PROPERTY_ID;
        }
        else if (terms[PREDICATE] instanceof UriTerm
            && ((UriTerm) terms[PREDICATE]).getUri().equals(
                Vocabulary.OWL_NS + "equivalentClass")) {
          // owl:equivalentClass applies the same mutual test to subclassof. For example, rows
          // (5,6) and (6,5) make classes 5 and 6 equivalent.
          CreatableTable tableSubClassOf = dao
              .getTableByName("subclassof");
          TableRenamed tableS = new TableRenamed("s",
              tableSubClassOf);
          s.addFrom(tableS);

          if (!isInference)
            s.addWhere(new SQLExpressionBinary(
                SQLExpressionBinary.EQUAL, tableS.getColumn("inferred"),
                new SQLExpressionConstant(0)));

          SelectStatementBasic s1 = new SelectStatementBasic();
          s1.addFrom(tableSubClassOf);
          s1.addResult(tableSubClassOf.getColumn("inferred"));
          s1
              .addWhere(new SQLExpressionBinary(
                  SQLExpressionBinary.EQUAL, tableS.getColumn("subid"),
                  tableSubClassOf.getColumn("superid")));
          s1.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL,
              tableS.getColumn("superid"), tableSubClassOf
                  .getColumn("subid")));

          if (!isInference)
            s1.addWhere(new SQLExpressionBinary(
                SQLExpressionBinary.EQUAL, tableSubClassOf
                    .getColumn("inferred"),
                new SQLExpressionConstant(0)));

          s.addWhere(new SQLExpressionExists(s1));

          expressions[SUBJECT] = tableS.getColumn("subid");
          expressions[OBJECT] = tableS.getColumn("superid");
          types[SUBJECT] = Variable.VAR_CLASS_ID;
          types[OBJECT] = Variable.VAR_CLASS_ID;
        }
        else if (terms[PREDICATE] instanceof UriTerm
            && ((UriTerm) terms[PREDICATE]).getUri().equals(
                Vocabulary.OWL_NS + "intersectionOf")) {
          // owl:intersectionOf: one row per member class of an intersection expression.
          CreatableTable tableIntersection = dao
              .getTableByName("intersection");
          s.addFrom(tableIntersection);

          expressions[SUBJECT] = tableIntersection.getColumn("id");
          expressions[OBJECT] = tableIntersection
              .getColumn("memberid");
          types[SUBJECT] = Variable.VAR_CLASS_ID;
          types[OBJECT] = Variable.VAR_CLASS_ID;
        }
        else if (terms[PREDICATE] instanceof UriTerm
            && ((UriTerm) terms[PREDICATE]).getUri().equals(
                Vocabulary.OWL_NS + "unionOf")) {
          // owl:unionOf: one row per member class of a union expression.
          CreatableTable tableUnion = dao.getTableByName("union");
          s.addFrom(tableUnion);

          expressions[SUBJECT] = tableUnion.getColumn("id");
          expressions[OBJECT] = tableUnion.getColumn("memberid");
          types[SUBJECT] = Variable.VAR_CLASS_ID;
          types[OBJECT] = Variable.VAR_CLASS_ID;
        }
        else if (terms[PREDICATE] instanceof UriTerm
            && ((UriTerm) terms[PREDICATE]).getUri().equals(
                Vocabulary.OWL_NS + "complementOf")) {
          // owl:complementOf maps a complement expression to its target class.
          CreatableTable tableComplement = dao
              .getTableByName("complement");
          s.addFrom(tableComplement);

          expressions[SUBJECT] = tableComplement.getColumn("id");
          expressions[OBJECT] = tableComplement.getColumn("targetid");
          types[SUBJECT] = Variable.VAR_CLASS_ID;
          types[OBJECT] = Variable.VAR_CLASS_ID;

        }
        else if (terms[PREDICATE] instanceof UriTerm
            && ((UriTerm) terms[PREDICATE]).getUri().equals(
                Vocabulary.OWL_NS + "disjointWith")) {
          // owl:disjointWith matches each stored pair only in its stored column order; the
          // reversed pair is not added here.
          CreatableTable tableDisjoint = dao
              .getTableByName("disjointclass");
          s.addFrom(tableDisjoint);

          expressions[SUBJECT] = tableDisjoint.getColumn("classid1");
          expressions[OBJECT] = tableDisjoint.getColumn("classid2");
          types[SUBJECT] = Variable.VAR_CLASS_ID;
          types[OBJECT] = Variable.VAR_CLASS_ID;
        }
        else if (terms[PREDICATE] instanceof UriTerm
            && ((UriTerm) terms[PREDICATE]).getUri().equals(
                Vocabulary.OWL_NS + "inverseOf")) {
          // owl:inverseOf likewise matches pairs only in their stored order.
          CreatableTable tableInverseOf = dao
              .getTableByName("inversepropertyof");
          s.addFrom(tableInverseOf);

          expressions[SUBJECT] = tableInverseOf
              .getColumn("propertyid1");
          expressions[OBJECT] = tableInverseOf
              .getColumn("propertyid2");
          types[SUBJECT] = Variable.VAR_PROPERTY_ID;
          types[OBJECT] = Variable.VAR_PROPERTY_ID;

        }
        else if (terms[PREDICATE] instanceof UriTerm
            && ((UriTerm) terms[PREDICATE]).getUri().equals(
                Vocabulary.OWL_NS + "onProperty")) {
          // owl:onProperty maps a restriction id to the property it constrains.
          CreatableTable tableRestriction = dao
              .getTableByName("restriction");
          s.addFrom(tableRestriction);

          expressions[SUBJECT] = tableRestriction.getColumn("id");
          expressions[OBJECT] = tableRestriction
              .getColumn("propertyid");
          types[SUBJECT] = Variable.VAR_CLASS_ID;
          types[OBJECT] = Variable.VAR_PROPERTY_ID;
        }
        else if (terms[PREDICATE] instanceof UriTerm
            && ((UriTerm) terms[PREDICATE]).getUri().equals(
                Vocabulary.OWL_NS + "allValuesFrom")) {
          // owl:allValuesFrom: the target may be a class or a datatype.
          CreatableTable tableAllValuesFrom = dao
              .getTableByName("allvaluesfrom");
          s.addFrom(tableAllValuesFrom);

          expressions[SUBJECT] = tableAllValuesFrom.getColumn("id");
          expressions[OBJECT] = tableAllValuesFrom
              .getColumn("targetid");
          types[SUBJECT] = Variable.VAR_CLASS_ID;
          types[OBJECT] = Variable.VAR_CLASS_ID | Variable.VAR_DATATYPE_ID;
        }
        else if (terms[PREDICATE] instanceof UriTerm
            && ((UriTerm) terms[PREDICATE]).getUri().equals(
                Vocabulary.OWL_NS + "someValuesFrom")) {
          // owl:someValuesFrom has the same shape as allValuesFrom.
          CreatableTable tableSomeValuesFrom = dao
              .getTableByName("somevaluesfrom");
          s.addFrom(tableSomeValuesFrom);

          expressions[SUBJECT] = tableSomeValuesFrom.getColumn("id");
          expressions[OBJECT] = tableSomeValuesFrom
              .getColumn("targetid");
          types[SUBJECT] = Variable.VAR_CLASS_ID;
          types[OBJECT] = Variable.VAR_CLASS_ID | Variable.VAR_DATATYPE_ID;
        }
        else if (terms[PREDICATE] instanceof UriTerm
            && ((UriTerm) terms[PREDICATE]).getUri().equals(
                Vocabulary.OWL_NS + "hasValue")) {
          // owl:hasValue: the target may be a literal or an individual.
          CreatableTable tableHasValue = dao
              .getTableByName("hasvalue");
          s.addFrom(tableHasValue);

          expressions[SUBJECT] = tableHasValue.getColumn("id");
          expressions[OBJECT] = tableHasValue.getColumn("targetid");
          types[SUBJECT] = Variable.VAR_CLASS_ID;
          types[OBJECT] = Variable.VAR_LITERAL_ID | Variable.VAR_INDIVIDUAL_ID;
        }
        else if (terms[PREDICATE] instanceof UriTerm
            && ((UriTerm) terms[PREDICATE]).getUri().equals(
                Vocabulary.OWL_NS + "sameAs")) {
          // owl:sameAs reads individual pairs, limited to asserted rows unless inference is on.
          CreatableTable tableSameIndividual = dao
              .getTableByName("sameindividual");
          s.addFrom(tableSameIndividual);

          if (!isInference)
            s.addWhere(new SQLExpressionBinary(
                SQLExpressionBinary.EQUAL, tableSameIndividual
                    .getColumn("inferred"),
                new SQLExpressionConstant(0)));

          expressions[SUBJECT] = tableSameIndividual
              .getColumn("individualid1");
          expressions[OBJECT] = tableSameIndividual
              .getColumn("individualid2");
          types[SUBJECT] = Variable.VAR_INDIVIDUAL_ID;
          types[OBJECT] = Variable.VAR_INDIVIDUAL_ID;
        }
        else if (terms[PREDICATE] instanceof UriTerm
            && ((UriTerm) terms[PREDICATE]).getUri().equals(
                Vocabulary.OWL_NS + "differentFrom")) {
          // owl:differentFrom reads individual pairs the same way.
          CreatableTable tableDifferentIndividual = dao
              .getTableByName("differentindividual");
          s.addFrom(tableDifferentIndividual);

          if (!isInference)
            s.addWhere(new SQLExpressionBinary(
                SQLExpressionBinary.EQUAL, tableDifferentIndividual
                    .getColumn("inferred"),
                new SQLExpressionConstant(0)));

          expressions[SUBJECT] = tableDifferentIndividual
              .getColumn("individualid1");
          expressions[OBJECT] = tableDifferentIndividual
              .getColumn("individualid2");
          types[SUBJECT] = Variable.VAR_INDIVIDUAL_ID;
          types[OBJECT] = Variable.VAR_INDIVIDUAL_ID;
        }
        else {
          // relationType chooses the table: 0 for individual-valued, 1 for literal-valued, 2 for
          // the utility table, 3 for the general relationship table. It stays 3 when a URI
          // predicate resolves to no Property, or when a non-URI predicate has an object that is
          // neither a literal nor a URI.
          int relationType = 3;
          if (terms[PREDICATE] instanceof UriTerm) {
            // The first Property among the predicate's entities decides, since each inner branch
            // breaks. Object property is tested before datatype property.
            for (int i = 0; i < entities[PREDICATE].length; i++) {
              if (entities[PREDICATE][i] instanceof Property) {
                Property p = (Property) entities[PREDICATE][i];
                if (p.isObjectProperty()) {
                  relationType = 0;
                  break;
                }
                else if (p.isDatatypeProperty()) {
                  relationType = 1;
                  break;
                }
                else {
                  relationType = 2;
                  break;
                }
              }
            }
          }
          else if (terms[OBJECT] instanceof LiteralTerm)
            relationType = 1;
          else if (terms[OBJECT] instanceof UriTerm)
            relationType = 0;

          // The resolved property is neither an object nor a datatype property, so the utility
          // table is used, with no inferred filter.
          if (relationType == 2) {
            CreatableTable tableUtility = dao
                .getTableByName("utility");
            s.addFrom(tableUtility);

            expressions[SUBJECT] = tableUtility
                .getColumn("subjectid");
            expressions[PREDICATE] = tableUtility
                .getColumn("predicateid");
            expressions[OBJECT] = tableUtility.getColumn("objectid");
            types[SUBJECT] = 63;
            types[PREDICATE] = Variable.VAR_PROPERTY_ID;
            types[OBJECT] = Variable.VAR_UNKNOWN;
          }
          else if (relationType == 1) {
            // Literal-valued: objects are literal ids.
            CreatableTable tableRelationship = dao
                .getTableByName("relationshiplit");
            s.addFrom(tableRelationship);

            if (!isInference)
              s
                  .addWhere(new SQLExpressionBinary(
                      SQLExpressionBinary.EQUAL, tableRelationship
                          .getColumn("inferred"),
                      new SQLExpressionConstant(0)));

            expressions[SUBJECT] = tableRelationship
                .getColumn("subjectid");
            expressions[PREDICATE] = tableRelationship
                .getColumn("predicateid");
            expressions[OBJECT] = tableRelationship
                .getColumn("objectid");
            types[SUBJECT] = Variable.VAR_INDIVIDUAL_ID;
            types[PREDICATE] = Variable.VAR_PROPERTY_ID;
            types[OBJECT] = Variable.VAR_LITERAL_ID;
          }
          else if (relationType == 0) {
            // Individual-valued: objects are individual ids.
            CreatableTable tableRelationship = dao
                .getTableByName("relationshipind");
            s.addFrom(tableRelationship);

            if (!isInference)
              s
                  .addWhere(new SQLExpressionBinary(
                      SQLExpressionBinary.EQUAL, tableRelationship
                          .getColumn("inferred"),
                      new SQLExpressionConstant(0)));

            expressions[SUBJECT] = tableRelationship
                .getColumn("subjectid");
            expressions[PREDICATE] = tableRelationship
                .getColumn("predicateid");
            expressions[OBJECT] = tableRelationship
                .getColumn("objectid");
            types[SUBJECT] = Variable.VAR_INDIVIDUAL_ID;
            types[PREDICATE] = Variable.VAR_PROPERTY_ID;
            types[OBJECT] = Variable.VAR_INDIVIDUAL_ID;
          }
          else {
            // Kind unknown: the general table, whose object may be a literal or an individual.
            CreatableTable tableR = dao
                .getTableByName("relationship");
            s.addFrom(tableR);

            if (!isInference)
              s.addWhere(new SQLExpressionBinary(
                  SQLExpressionBinary.EQUAL, tableR.getColumn("inferred"),
                  new SQLExpressionConstant(0)));

            expressions[SUBJECT] = tableR.getColumn("subjectid");
            expressions[PREDICATE] = tableR.getColumn("predicateid");
            expressions[OBJECT] = tableR.getColumn("objectid");
            types[SUBJECT] = Variable.VAR_INDIVIDUAL_ID;
            types[PREDICATE] = Variable.VAR_PROPERTY_ID;
            types[OBJECT] = Variable.VAR_LITERAL_ID | Variable.VAR_INDIVIDUAL_ID;
          }
        }
      }

      // Both maps start empty on each call, so entries left by an earlier call never survive.
      varTypeMap.clear();
      varNullableMap.clear();
      // Positions are processed in subject, predicate, object order, so the first occurrence of a
      // variable becomes its result column.
      for (int i = 0; i < 3; i++) { // Process Result
        if (expressions[i] == null)
          continue;

        // Variables become result columns. Any other term filters on the id of its first resolved
        // entity, for example column = 42 for a URI resolving to entity 42. When no entity was
        // found, it filters on constant false so no row matches.
        if (terms[i] instanceof Variable) {
          // Repeated variable: instead of a second result column, this column is equated with the
          // earlier one. For example, ?x p ?x adds subjectid = objectid.
          if (varTypeMap.containsKey(terms[i])) {
            for (int j = 0; j < i; j++)
              // A variable appears twice
              if (terms[j] == terms[i]) {
                s.addWhere(new SQLExpressionBinary(
                    SQLExpressionBinary.EQUAL, expressions[i],
                    expressions[j]));
                break;
              }
            continue;
          }

          // The column is named by the variable's nickname.
          s.addResult(expressions[i],
              ((Variable) terms[i]).getNickName());
          varTypeMap.put(terms[i], new Integer(types[i]));
          // A variable bound by this pattern is marked not nullable.
          setVariableNullable((Variable) terms[i], false);
        }
        else if (entities[i].length > 0)
          s.addWhere(new SQLExpressionBinary(
              SQLExpressionBinary.EQUAL, expressions[i],
              new SQLExpressionConstant(entities[i][0].getID())));
        else
          s.addWhere(new SQLExpressionConstant(false));
      }

      // No variable was bound, so a constant dummyid column keeps the SELECT non-empty; the rows
      // then only show whether the pattern matches.
      if (varTypeMap.size() == 0)
        s.addResult(new SQLExpressionConstant(0), "dummyid");

      return s;
    } catch (SQLException e) {
      // SQL failures from the DAO are rethrown as SORException with the cause attached.
      throw new SORException("Database error.", e);
    }
  }

  /**
   * Must be called before toSQL, which goes through dao for every table and every lookup.
   */
  public void setDAO(QueryDAO dao) {
    this.dao = dao;
  }

  /**
   * When false, each table with an inferred column used here is limited to inferred = 0. The
   * domain, range, class-expression, restriction, disjoint, inverse, property, ontology, datatype
   * and utility tables get no such filter either way.
   */
  public void setInference(boolean flag) {
    this.isInference = flag;
  }

  /**
   * The three terms, in subject, predicate, object order, separated by single spaces.
   */
  public String toString() {
    return ((terms[SUBJECT].toString()) + " "
        + (terms[PREDICATE].toString()) + " "
        + (terms[OBJECT].toString()));
  }
}
