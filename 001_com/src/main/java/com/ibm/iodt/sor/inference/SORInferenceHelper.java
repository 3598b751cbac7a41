/*
 * Builds SQL queries over a knowledge base's relational tables for two purposes: to find stored
 * facts that justify a concept or role assertion, and to find the assertions that follow from it.
 * The rules covered are domain, range, subclass, subproperty, inverse, symmetric, transitive,
 * intersection, and all-values-from and some-values-from restrictions. Each method assembles a
 * SelectStatementBasic from table and expression objects, runs it through the shared DAO, and
 * turns the rows into ConceptAssertion or RoleAssertion objects through getConceptAssertions or
 * getRoleAssertions, which read columns by position. Most inference methods take a bExists flag:
 * true returns matching conclusions already stored, false builds the conclusions not yet stored,
 * usually with the inferred flag set to 1.
 */
package com.ibm.iodt.sor.inference;

import com.ibm.iodt.sor.db.DAO;
import com.ibm.iodt.sor.db.sql.CreatableTable;
import com.ibm.iodt.sor.db.sql.JoinedTableList;
import com.ibm.iodt.sor.db.sql.SQLExpressionBinary;
import com.ibm.iodt.sor.db.sql.SQLExpressionConstant;
import com.ibm.iodt.sor.db.sql.SQLExpressionExists;
import com.ibm.iodt.sor.db.sql.SQLExpressionUnary;
import com.ibm.iodt.sor.db.sql.SelectStatement;
import com.ibm.iodt.sor.db.sql.SelectStatementBasic;
import com.ibm.iodt.sor.db.sql.TableRenamed;
import com.ibm.iodt.sor.db.sql.TableSubQuery;
import com.ibm.iodt.sor.element.BooleanConcept;
import com.ibm.iodt.sor.element.Concept;
import com.ibm.iodt.sor.element.ConceptAssertion;
import com.ibm.iodt.sor.element.Individual;
import com.ibm.iodt.sor.element.Literal;
import com.ibm.iodt.sor.element.RestrictionConcept;
import com.ibm.iodt.sor.element.RoleAssertion;
import com.ibm.iodt.sor.utils.SORException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps no state besides the DAO, so calls do not affect each other. Every table is looked up
 * through dao.getTableByName with a fixed name such as "typeof" or "relationshipind".
 */
public class SORInferenceHelper {
    
    /**
     * Used for table metadata, for running queries, and for loading individuals, properties,
     * literals, concepts and intersection classes by ID. It is set once by a constructor.
     */
    private DAO dao;
    
    /**
     * Resolves the DAO for the named knowledge base through DAO.getInstance; a SORException from
     * that lookup propagates to the caller.
     */
    public SORInferenceHelper(String kbName) throws SORException {
        this(DAO.getInstance(kbName));
    }
    
    /**
     * The String constructor delegates here, so both ways of building the helper end with the same
     * single field set.
     */
    public SORInferenceHelper(DAO dao) {
        this.dao = dao;
    }
    
    /**
     * Returns true when a stored relationship of the individual uses a property whose domain is
     * the asserted class, so the membership is explained by a domain axiom. Example: asserting
     * individual 10 in class 4, with a domain row (propertyid 8, classid 4) and a relationship row
     * (subjectid 10, predicateid 8), gives one row and true. Only existence is tested; the
     * selected objectid column is never read.
     */
    public boolean getDomainJustification(ConceptAssertion c) throws SQLException {
        SelectStatementBasic s = new SelectStatementBasic();
        CreatableTable tableRelationship = dao.getTableByName("relationship");
        CreatableTable tableDomain = dao.getTableByName("domain");
        
        JoinedTableList joinedTable = new JoinedTableList();
        joinedTable.addJoinedTable(tableRelationship, JoinedTableList.INNER_JOIN, null);
        // Pairs each relationship with the domain axioms of its predicate, so every joined row
        // names a class the statement's subject must belong to.
        joinedTable.addJoinedTable(tableDomain, JoinedTableList.INNER_JOIN, new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableRelationship.getColumn("predicateid"), tableDomain.getColumn("propertyid")));
        
        s.addFrom(joinedTable);
        s.addResult(tableRelationship.getColumn("objectid"));
        // These two filters fix the class to the asserted concept and the subject to the asserted
        // individual.
        s.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableDomain.getColumn("classid"), new SQLExpressionConstant(c.getConcept().getID())));
        s.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableRelationship.getColumn("subjectid"), new SQLExpressionConstant(c.getIndividual().getID())));
        
        ResultSet rs = dao.executeQuery(s);
        // One row is enough for a justification. The result set is closed on both branches before
        // the method returns.
        if (rs.next()) {
            rs.close();
            return true;
        } else {
            rs.close();
            return false;
        }
    }
    
    /**
     * Range counterpart of getDomainJustification: returns true when some individual-valued
     * statement points at the individual through a property whose range is the asserted class.
     * Example: asserting b in C, with range (p, C) and relationshipind (x, p, b), returns true.
     * The selected subjectid is not read.
     */
    public boolean getRangeJustification(ConceptAssertion c) throws SQLException {
        SelectStatementBasic s = new SelectStatementBasic();
        CreatableTable tableRelationship = dao.getTableByName("relationshipind");
        CreatableTable tableRange = dao.getTableByName("range");
        
        JoinedTableList joinedTable = new JoinedTableList();
        joinedTable.addJoinedTable(tableRelationship, JoinedTableList.INNER_JOIN, null);
        joinedTable.addJoinedTable(tableRange, JoinedTableList.INNER_JOIN, new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableRelationship.getColumn("predicateid"), tableRange.getColumn("propertyid")));
        
        s.addFrom(joinedTable);
        s.addResult(tableRelationship.getColumn("subjectid"));
        s.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableRange.getColumn("classid"), new SQLExpressionConstant(c.getConcept().getID())));
        // Here the individual is matched as the object of the statement, not the subject, because
        // range axioms constrain objects.
        s.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableRelationship.getColumn("objectid"), new SQLExpressionConstant(c.getIndividual().getID())));
        
        ResultSet rs = dao.executeQuery(s);
        if (rs.next()) {
            rs.close();
            return true;
        } else {
            rs.close();
            return false;
        }
    }
    
    /**
     * Finds stored type assertions of the same individual in direct subclasses of the asserted
     * class, since each of these justifies the asserted membership. Example: asserting a in C,
     * with subclassof (subid D, superid C) and typeof (a, D), returns a:D with its stored inferred
     * flag. Only one subclass level is joined.
     */
    public List getChildClassesJustification(ConceptAssertion c) throws SQLException {
        SelectStatementBasic s = new SelectStatementBasic();
        CreatableTable tableTypeOf = dao.getTableByName("typeof");
        CreatableTable tableSubClassOf = dao.getTableByName("subclassof");
        
        JoinedTableList joinedTable = new JoinedTableList();
        joinedTable.addJoinedTable(tableTypeOf, JoinedTableList.INNER_JOIN, null);
        joinedTable.addJoinedTable(tableSubClassOf, JoinedTableList.INNER_JOIN, new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableTypeOf.getColumn("classid"), tableSubClassOf.getColumn("subid")));
        
        s.addFrom(joinedTable);
        // The three result columns must stay in the order individual, class, inferred, because
        // getConceptAssertions reads them as positions 1, 2 and 3.
        s.addResult(tableTypeOf.getColumn("individualid"));
        s.addResult(tableTypeOf.getColumn("classid"));
        s.addResult(tableTypeOf.getColumn("inferred"));
        s.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableSubClassOf.getColumn("superid"), new SQLExpressionConstant(c.getConcept().getID())));
        s.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableTypeOf.getColumn("individualid"), new SQLExpressionConstant(c.getIndividual().getID())));
        
        return getConceptAssertions(s);
    }
    
    
    /**
     * Applies the subclass rule forward: membership in a class implies membership in each of its
     * direct superclasses. With bExists true it returns the superclass memberships already in
     * typeof; with false it returns the missing ones as new assertions with inferred 1. Example:
     * for a:C with subclassof (C, E), a stored (a, E) is returned only when bExists is true, and
     * a:E is built only when bExists is false and (a, E) is absent.
     */
    public List getParentClassesInferred(ConceptAssertion c, boolean bExists) throws SQLException {
        SelectStatementBasic s;
        CreatableTable tableTypeOf = dao.getTableByName("typeof");
        CreatableTable tableSubClassOf = dao.getTableByName("subclassof");
        
        if (bExists) {
            s = new SelectStatementBasic();
            JoinedTableList joinedTable = new JoinedTableList();
            joinedTable.addJoinedTable(tableTypeOf, JoinedTableList.INNER_JOIN, null);
            // Joining on superid, where getChildClassesJustification joins on subid, turns the
            // lookup from child classes to parent classes.
            joinedTable.addJoinedTable(tableSubClassOf, JoinedTableList.INNER_JOIN, new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableTypeOf.getColumn("classid"), tableSubClassOf.getColumn("superid")));
            
            s.addFrom(joinedTable);
            s.addResult(tableTypeOf.getColumn("individualid"));
            s.addResult(tableTypeOf.getColumn("classid"));
            s.addResult(tableTypeOf.getColumn("inferred"));
            s.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableSubClassOf.getColumn("subid"), new SQLExpressionConstant(c.getConcept().getID())));
            s.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableTypeOf.getColumn("individualid"), new SQLExpressionConstant(c.getIndividual().getID())));
        } else {
            s = new SelectStatementBasic();
            s.addFrom(tableSubClassOf);
            // The individual ID and the inferred flag are constants in the select list. They are
            // aliased so that the row shape matches the typeof columns that getConceptAssertions
            // reads.
            s.addResult(new SQLExpressionConstant(c.getIndividual().getID()), "individualid");
            s.addResult(tableSubClassOf.getColumn("superid"), "classid");
            s.addResult(new SQLExpressionConstant(1), "inferred");
            s.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableSubClassOf.getColumn("subid"), new SQLExpressionConstant(c.getConcept().getID())));
            
            SelectStatementBasic s1 = new SelectStatementBasic();
            s1.addFrom(tableTypeOf);
            s1.addResult(tableTypeOf.getColumn("individualid"));
            s1.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableTypeOf.getColumn("individualid"), new SQLExpressionConstant(c.getIndividual().getID())));
            // This condition refers to the outer subclassof row, so the NOT EXISTS removes each
            // superclass the individual already has and repeated calls do not propose duplicates.
            s1.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableTypeOf.getColumn("classid"), tableSubClassOf.getColumn("superid")));
            
            s.addWhere(new SQLExpressionUnary(SQLExpressionUnary.NOT, new SQLExpressionExists(s1)));
        }
        return getConceptAssertions(s);
    }
    
    
    /**
     * Justifies membership in class C through an all-values-from restriction. It finds individuals
     * x that relate to the asserted individual by a property p and are typed with a restriction
     * whose property is p and whose target is C. Example: asserting b in C, with relationshipind
     * (x, p, b), allvaluesfrom (id R, propertyid p, targetid C) and typeof (x, R), returns x:R.
     */
    public List getAllValuesFromJustification(ConceptAssertion c) throws SQLException {
        SelectStatementBasic s = new SelectStatementBasic();
        CreatableTable tableRelationship = dao.getTableByName("relationshipind");
        CreatableTable tableAllValuesFrom = dao.getTableByName("allvaluesfrom");
        CreatableTable tableTypeOf = dao.getTableByName("typeof");
        
        JoinedTableList joinedTable = new JoinedTableList();
        SelectStatementBasic s1 = new SelectStatementBasic();
        s1.addFrom(tableRelationship);
        s1.addResult(tableRelationship.getColumn("subjectid"));
        s1.addResult(tableRelationship.getColumn("predicateid"));
        s1.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableRelationship.getColumn("objectid"), new SQLExpressionConstant(c.getIndividual().getID())));
        // t1 holds the subject and predicate of every individual-valued statement that points at
        // the asserted individual.
        TableSubQuery t1 = new TableSubQuery("t1", s1);
        joinedTable.addJoinedTable(t1, JoinedTableList.INNER_JOIN, null);
        
        SelectStatementBasic s2 = new SelectStatementBasic();
        s2.addFrom(tableAllValuesFrom);
        s2.addResult(tableAllValuesFrom.getColumn("id"));
        s2.addResult(tableAllValuesFrom.getColumn("propertyid"));
        s2.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableAllValuesFrom.getColumn("targetid"), new SQLExpressionConstant(c.getConcept().getID())));
        // t2 holds the restrictions that target the asserted class; they are joined to t1 on the
        // property so that only restrictions on the linking property remain.
        TableSubQuery t2 = new TableSubQuery("t2", s2);
        joinedTable.addJoinedTable(t2, JoinedTableList.INNER_JOIN, new SQLExpressionBinary(SQLExpressionBinary.EQUAL, t1.getColumn("predicateid"), t2.getColumn("propertyid")));
        
        // The last join uses a compound AND condition to keep only subjects actually typed with
        // the matching restriction, and those typeof rows form the result.
        joinedTable.addJoinedTable(tableTypeOf, JoinedTableList.INNER_JOIN, new SQLExpressionBinary(SQLExpressionBinary.AND, new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableTypeOf.getColumn("individualid"), t1.getColumn("subjectid")), new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableTypeOf.getColumn("classid"), t2.getColumn("id")))      );
        
        s.addFrom(joinedTable);
        s.addResult(tableTypeOf.getColumn("individualid"));
        s.addResult(tableTypeOf.getColumn("classid"));
        s.addResult(tableTypeOf.getColumn("inferred"));
        
        return getConceptAssertions(s);
    }
    
    /**
     * Justifies membership in a some-values-from restriction R on property p with range class C.
     * It finds typeof rows showing that an individual linked from the asserted one by p belongs to
     * C. Example: a:R with relationshipind (a, p, b) and typeof (b, C) returns b:C.
     */
    public List getSomeValuesFromJustification(ConceptAssertion c) throws SQLException {
        // The test short-circuits from left to right, so the casts run only after the instanceof
        // check has passed. A non-restriction, another restriction type or a datatype property
        // gives an empty list.
        if (!(c.getConcept() instanceof RestrictionConcept) || ((RestrictionConcept) c.getConcept()).getType() != RestrictionConcept.SOME_VALUES_FROM || !((RestrictionConcept) c.getConcept()).getProperty().isObjectProperty()) {
            return (new ArrayList());
        }
        RestrictionConcept rc = (RestrictionConcept) c.getConcept();
        
        SelectStatementBasic s = new SelectStatementBasic();
        CreatableTable tableRelationship = dao.getTableByName("relationshipind");
        CreatableTable tableTypeOf = dao.getTableByName("typeof");
        
        JoinedTableList joinedTable = new JoinedTableList();
        SelectStatementBasic s1 = new SelectStatementBasic();
        s1.addFrom(tableRelationship);
        s1.addResult(tableRelationship.getColumn("objectid"));
        s1.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableRelationship.getColumn("subjectid"), new SQLExpressionConstant(c.getIndividual().getID())));
        // Restricting both subject and predicate leaves t1 with just the objects reached from the
        // individual through the restriction's property.
        s1.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableRelationship.getColumn("predicateid"), new SQLExpressionConstant(rc.getProperty().getID())));
        TableSubQuery t1 = new TableSubQuery("t1", s1);
        joinedTable.addJoinedTable(t1, JoinedTableList.INNER_JOIN, null);
        
        // The join fixes both the related object and the restriction's range class, so only
        // memberships in that exact class are returned.
        joinedTable.addJoinedTable(tableTypeOf, JoinedTableList.INNER_JOIN, new SQLExpressionBinary(SQLExpressionBinary.AND, new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableTypeOf.getColumn("individualid"), t1.getColumn("objectid")), new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableTypeOf.getColumn("classid"), new SQLExpressionConstant(rc.getRangeClass().getID())))      );
        
        s.addFrom(joinedTable);
        s.addResult(tableTypeOf.getColumn("individualid"));
        s.addResult(tableTypeOf.getColumn("classid"));
        s.addResult(tableTypeOf.getColumn("inferred"));
        
        return getConceptAssertions(s);
    }
    
    /**
     * Applies the domain rule: a statement (a, p, b) implies that a belongs to every domain class
     * of p. bExists true returns a's existing typeof rows in those classes; false returns the
     * domain classes a does not have yet, with inferred 1. Example: (a, p, b) with domain (p, C)
     * and no typeof (a, C) gives a:C when bExists is false.
     */
    public List getDomainInferred(RoleAssertion p, boolean bExists) throws SQLException {
        SelectStatementBasic s = new SelectStatementBasic();
        CreatableTable tableTypeOf = dao.getTableByName("typeof");
        CreatableTable tableDomain = dao.getTableByName("domain");
        
        if (bExists) {
            JoinedTableList joinedTable = new JoinedTableList();
            SelectStatementBasic s1 = new SelectStatementBasic();
            s1.addFrom(tableTypeOf);
            s1.addResult(tableTypeOf.getColumn("individualid"));
            s1.addResult(tableTypeOf.getColumn("classid"));
            s1.addResult(tableTypeOf.getColumn("inferred"));
            // Narrowing typeof to the subject inside t1 before the join keeps the joined set to
            // that individual's memberships; t1 exposes the three columns that are returned.
            s1.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableTypeOf.getColumn("individualid"), new SQLExpressionConstant(p.getSubject().getID())));
            TableSubQuery t1 = new TableSubQuery("t1", s1);
            
            joinedTable.addJoinedTable(t1, JoinedTableList.INNER_JOIN, null);
            joinedTable.addJoinedTable(tableDomain, JoinedTableList.INNER_JOIN, new SQLExpressionBinary(SQLExpressionBinary.EQUAL, t1.getColumn("classid"), tableDomain.getColumn("classid")));
            
            s.addFrom(joinedTable);
            s.addResult(t1.getColumn("individualid"));
            s.addResult(t1.getColumn("classid"));
            s.addResult(t1.getColumn("inferred"));
            
            s.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableDomain.getColumn("propertyid"), new SQLExpressionConstant(p.getProperty().getID())));
        } else {
            s.addFrom(tableDomain);
            // The subject ID becomes the individual column, and the domain's classid keeps its own
            // name, so the order stays individual, class, inferred.
            s.addResult(new SQLExpressionConstant(p.getSubject().getID()), "individualid");
            s.addResult(tableDomain.getColumn("classid"));
            s.addResult(new SQLExpressionConstant(1), "inferred");
            s.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableDomain.getColumn("propertyid"), new SQLExpressionConstant(p.getProperty().getID())));
            
            SelectStatementBasic s1 = new SelectStatementBasic();
            s1.addFrom(tableTypeOf);
            s1.addResult(tableTypeOf.getColumn("individualid"));
            s1.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableTypeOf.getColumn("individualid"), new SQLExpressionConstant(p.getSubject().getID())));
            // This refers to the outer domain row, so any class the subject already has is
            // excluded.
            s1.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableTypeOf.getColumn("classid"), tableDomain.getColumn("classid")));
            
            s.addWhere(new SQLExpressionUnary(SQLExpressionUnary.NOT, new SQLExpressionExists(s1)));
        }
        return getConceptAssertions(s);
    }
    
    /**
     * Range counterpart of getDomainInferred, working on the object: (a, p, b) with range (p, C)
     * concludes b:C. A literal object returns an empty list before any table is read.
     */
    public List getRangeInferred(RoleAssertion p, boolean bExists)throws SQLException {
        if (p.getObject() instanceof Literal) {
            return new ArrayList();
        }
        
        SelectStatementBasic s = new SelectStatementBasic();
        CreatableTable tableTypeOf = dao.getTableByName("typeof");
        CreatableTable tableRange = dao.getTableByName("range");
        
        
        if (bExists) {
            JoinedTableList joinedTable = new JoinedTableList();
            SelectStatementBasic s1 = new SelectStatementBasic();
            s1.addFrom(tableTypeOf);
            s1.addResult(tableTypeOf.getColumn("individualid"));
            s1.addResult(tableTypeOf.getColumn("classid"));
            s1.addResult(tableTypeOf.getColumn("inferred"));
            // The object's memberships are filtered here, whereas the domain version filters the
            // subject's memberships.
            s1.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableTypeOf.getColumn("individualid"), new SQLExpressionConstant(p.getObject().getID())));
            TableSubQuery t1 = new TableSubQuery("t1", s1);
            
            joinedTable.addJoinedTable(t1, JoinedTableList.INNER_JOIN, null);
            joinedTable.addJoinedTable(tableRange, JoinedTableList.INNER_JOIN, new SQLExpressionBinary(SQLExpressionBinary.EQUAL, t1.getColumn("classid"), tableRange.getColumn("classid")));
            
            s.addFrom(joinedTable);
            s.addResult(t1.getColumn("individualid"));
            s.addResult(t1.getColumn("classid"));
            s.addResult(t1.getColumn("inferred"));
            
            s.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableRange.getColumn("propertyid"), new SQLExpressionConstant(p.getProperty().getID())));
        } else {
            s.addFrom(tableRange);
            // The object ID is placed in the individual column, the class comes from the range
            // row, and the inferred flag is the constant 1.
            s.addResult(new SQLExpressionConstant(p.getObject().getID()), "individualid");
            s.addResult(tableRange.getColumn("classid"));
            s.addResult(new SQLExpressionConstant(1), "inferred");
            s.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableRange.getColumn("propertyid"), new SQLExpressionConstant(p.getProperty().getID())));
            
            SelectStatementBasic s1 = new SelectStatementBasic();
            s1.addFrom(tableTypeOf);
            s1.addResult(tableTypeOf.getColumn("individualid"));
            s1.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableTypeOf.getColumn("individualid"), new SQLExpressionConstant(p.getObject().getID())));
            s1.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableTypeOf.getColumn("classid"), tableRange.getColumn("classid")));
            
            s.addWhere(new SQLExpressionUnary(SQLExpressionUnary.NOT, new SQLExpressionExists(s1)));
        }
        return getConceptAssertions(s);
    }
    
    /**
     * Finds stored statements between the same subject and object whose property is a direct
     * subproperty of the asserted property; these justify the asserted statement. Example: (a, p,
     * b) with subpropertyof (subid q, superid p) and a stored (a, q, b) returns that statement
     * with its stored inferred flag.
     */
    public List getChildPropertiesJustification(RoleAssertion p) throws SQLException {
        // Literal-valued statements are read from relationshiplit and individual-valued ones from
        // relationshipind, so the object's type chooses the table.
        CreatableTable tableRelationship = dao.getTableByName(p.getObject() instanceof Literal?"relationshiplit":"relationshipind");
        CreatableTable tableSubPropertyOf = dao.getTableByName("subpropertyof");
        SelectStatementBasic s = new SelectStatementBasic();
        JoinedTableList joinedTable = new JoinedTableList();
        
        SelectStatementBasic s1 = new SelectStatementBasic();
        s1.addFrom(tableRelationship);
        s1.addResult(tableRelationship.getColumn("subjectid"));
        s1.addResult(tableRelationship.getColumn("predicateid"));
        s1.addResult(tableRelationship.getColumn("objectid"));
        s1.addResult(tableRelationship.getColumn("inferred"));
        s1.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableRelationship.getColumn("subjectid"), new SQLExpressionConstant(p.getSubject().getID())));
        s1.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableRelationship.getColumn("objectid"), new SQLExpressionConstant(p.getObject().getID())));
        
        TableSubQuery t1 = new TableSubQuery("t1", s1);
        joinedTable.addJoinedTable(t1, JoinedTableList.INNER_JOIN, null);
        joinedTable.addJoinedTable(tableSubPropertyOf, JoinedTableList.INNER_JOIN, new SQLExpressionBinary(SQLExpressionBinary.EQUAL, t1.getColumn("predicateid"), tableSubPropertyOf.getColumn("subid")));
        
        s.addFrom(joinedTable);
        // The order subject, predicate, object, inferred is required by getRoleAssertions, which
        // reads positions 1 to 4.
        s.addResult(t1.getColumn("subjectid"));
        s.addResult(t1.getColumn("predicateid"));
        s.addResult(t1.getColumn("objectid"));
        s.addResult(t1.getColumn("inferred"));
        s.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableSubPropertyOf.getColumn("superid"), new SQLExpressionConstant(p.getProperty().getID())));
        
        return getRoleAssertions(s);
    }
    
    /**
     * Applies the subproperty rule forward: (a, p, b) with subpropertyof (subid p, superid q)
     * concludes (a, q, b). bExists true returns those statements already stored. False returns the
     * missing ones, built from the constant subject and object plus the superproperty ID, with
     * inferred 1.
     */
    public List getParentPropertiesInferred(RoleAssertion p, boolean bExists) throws SQLException {
        CreatableTable tableRelationship = dao.getTableByName(p.getObject() instanceof Literal?"relationshiplit":"relationshipind");
        CreatableTable tableSubPropertyOf = dao.getTableByName("subpropertyof");
        SelectStatementBasic s = new SelectStatementBasic();
        JoinedTableList joinedTable = new JoinedTableList();
        
        if(bExists){
            SelectStatementBasic s1 = new SelectStatementBasic();
            s1.addFrom(tableRelationship);
            s1.addResult(tableRelationship.getColumn("subjectid"));
            s1.addResult(tableRelationship.getColumn("predicateid"));
            s1.addResult(tableRelationship.getColumn("objectid"));
            s1.addResult(tableRelationship.getColumn("inferred"));
            s1.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableRelationship.getColumn("subjectid"), new SQLExpressionConstant(p.getSubject().getID())));
            s1.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableRelationship.getColumn("objectid"), new SQLExpressionConstant(p.getObject().getID())));
            TableSubQuery t1 = new TableSubQuery("t1", s1);
            
            joinedTable.addJoinedTable(t1, JoinedTableList.INNER_JOIN, null);
            // The join uses superid, where the justification method uses subid, because here the
            // lookup goes from the asserted child property up to its parents.
            joinedTable.addJoinedTable(tableSubPropertyOf, JoinedTableList.INNER_JOIN, new SQLExpressionBinary(SQLExpressionBinary.EQUAL, t1.getColumn("predicateid"), tableSubPropertyOf.getColumn("superid")));
            
            s.addFrom(joinedTable);
            s.addResult(t1.getColumn("subjectid"));
            s.addResult(t1.getColumn("predicateid"));
            s.addResult(t1.getColumn("objectid"));
            s.addResult(t1.getColumn("inferred"));
            s.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableSubPropertyOf.getColumn("subid"), new SQLExpressionConstant(p.getProperty().getID())));
        }else{
            s.addFrom(tableSubPropertyOf);
            s.addResult(new SQLExpressionConstant(p.getSubject().getID()), "subjectid");
            // The superproperty is aliased as predicateid so the row keeps the four-column role
            // shape.
            s.addResult(tableSubPropertyOf.getColumn("superid"), "predicateid");
            s.addResult(new SQLExpressionConstant(p.getObject().getID()), "objectid");
            s.addResult(new SQLExpressionConstant(1), "inferred");
            s.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableSubPropertyOf.getColumn("subid"), new SQLExpressionConstant(p.getProperty().getID())));
            
            SelectStatementBasic s1 = new SelectStatementBasic();
            s1.addFrom(tableRelationship);
            s1.addResult(tableRelationship.getColumn("inferred"));
            s1.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableRelationship.getColumn("subjectid"), new SQLExpressionConstant(p.getSubject().getID())));
            s1.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableRelationship.getColumn("objectid"), new SQLExpressionConstant(p.getObject().getID())));
            // This refers to the outer superproperty, so each candidate (a, q, b) is dropped when
            // it is already stored.
            s1.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableRelationship.getColumn("predicateid"), tableSubPropertyOf.getColumn("superid")));
            
            s.addWhere(new SQLExpressionUnary(SQLExpressionUnary.NOT, new SQLExpressionExists(s1)));
        }
        return getRoleAssertions(s);
    }
    
    
    /**
     * Applies the all-values-from rule to a role statement. Given (a, p, b), a restriction R on
     * property p with target C, and a typed with R, it concludes b:C. A literal object gives an
     * empty list. bExists true returns b's existing typeof rows in such targets; false returns the
     * targets b lacks, with inferred 1. Example: allvaluesfrom (R, p, C), typeof (a, R) and no
     * typeof (b, C): false gives b:C.
     */
    public List getAllValuesFromInferred(RoleAssertion p, boolean bExists) throws SQLException {
        if (p.getObject() instanceof Literal) {
            return new ArrayList();
        }
        CreatableTable tableAllValuesFrom = dao.getTableByName("allvaluesfrom");
        CreatableTable tableTypeOf = dao.getTableByName("typeof");
        
        SelectStatementBasic s = new SelectStatementBasic();
        JoinedTableList joinedTable = new JoinedTableList();
        
        if (bExists) {
            SelectStatementBasic s1 = new SelectStatementBasic();
            s1.addFrom(tableAllValuesFrom);
            s1.addResult(tableAllValuesFrom.getColumn("id"));
            s1.addResult(tableAllValuesFrom.getColumn("targetid"));
            s1.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableAllValuesFrom.getColumn("propertyid"), new SQLExpressionConstant(p.getProperty().getID())));
            TableSubQuery t1 = new TableSubQuery("t1", s1);
            joinedTable.addJoinedTable(t1, JoinedTableList.INNER_JOIN, null);
            
            SelectStatementBasic s2 = new SelectStatementBasic();
            s2.addFrom(tableTypeOf);
            s2.addResult(tableTypeOf.getColumn("classid"));
            s2.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableTypeOf.getColumn("individualid"), new SQLExpressionConstant(p.getSubject().getID())));
            TableSubQuery t2 = new TableSubQuery("t2", s2);
            // Keeps only the restrictions on p that the subject belongs to.
            joinedTable.addJoinedTable(t2, JoinedTableList.INNER_JOIN, new SQLExpressionBinary(SQLExpressionBinary.EQUAL, t1.getColumn("id"), t2.getColumn("classid")));
            
            SelectStatementBasic s3 = new SelectStatementBasic();
            s3.addFrom(tableTypeOf);
            s3.addResult(tableTypeOf.getColumn("individualid"));
            s3.addResult(tableTypeOf.getColumn("classid"));
            s3.addResult(tableTypeOf.getColumn("inferred"));
            s3.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableTypeOf.getColumn("individualid"), new SQLExpressionConstant(p.getObject().getID())));
            TableSubQuery t3 = new TableSubQuery("t3", s3);
            // The object's memberships are then matched against those restrictions' targets, and
            // the object rows are returned.
            joinedTable.addJoinedTable(t3, JoinedTableList.INNER_JOIN, new SQLExpressionBinary(SQLExpressionBinary.EQUAL, t1.getColumn("targetid"), t3.getColumn("classid")));
            
            s.addFrom(joinedTable);
            s.addResult(t3.getColumn("individualid"));
            s.addResult(t3.getColumn("classid"));
            s.addResult(t3.getColumn("inferred"));
            
            
        } else {
            SelectStatementBasic s1 = new SelectStatementBasic();
            s1.addFrom(tableTypeOf);
            s1.addResult(tableTypeOf.getColumn("classid"));
            s1.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableTypeOf.getColumn("individualid"), new SQLExpressionConstant(p.getSubject().getID())));
            TableSubQuery t1 = new TableSubQuery("t1", s1);
            joinedTable.addJoinedTable(t1, JoinedTableList.INNER_JOIN, null);
            
            SelectStatementBasic s2 = new SelectStatementBasic();
            s2.addFrom(tableAllValuesFrom);
            s2.addResult(tableAllValuesFrom.getColumn("id"));
            s2.addResult(tableAllValuesFrom.getColumn("targetid"));
            s2.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableAllValuesFrom.getColumn("propertyid"), new SQLExpressionConstant(p.getProperty().getID())));
            TableSubQuery t2 = new TableSubQuery("t2", s2);
            
            // In this branch the subject's classes come first and are joined to the restrictions
            // on p; each matched target class becomes a candidate class for the object.
            joinedTable.addJoinedTable(t2, JoinedTableList.INNER_JOIN, new SQLExpressionBinary(SQLExpressionBinary.EQUAL, t1.getColumn("classid"), t2.getColumn("id")));
            
            
            s.addFrom(joinedTable);
            s.addResult(new SQLExpressionConstant(p.getObject().getID()), "individualid");
            s.addResult(t2.getColumn("targetid"), "classid");
            s.addResult(new SQLExpressionConstant(1), "inferred");
            
            SelectStatementBasic s3 = new SelectStatementBasic();
            s3.addFrom(tableTypeOf);
            s3.addResult(tableTypeOf.getColumn("individualid"));
            s3.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableTypeOf.getColumn("individualid"), new SQLExpressionConstant(p.getObject().getID())));
            // This refers to t2.targetid, a column of the derived table in the outer FROM, so each
            // candidate target is tested against the object's memberships.
            s3.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, t2.getColumn("targetid"), tableTypeOf.getColumn("classid")));
            
            s.addWhere(new SQLExpressionUnary(SQLExpressionUnary.NOT, new SQLExpressionExists(s3)));
            
        }
        return getConceptAssertions(s);
    }
    
    /**
     * Applies the some-values-from rule to a role statement. Given (a, p, b), b in C, and a
     * restriction R meaning some p of C, it concludes a:R. A literal object gives an empty list.
     * bExists true returns a's existing memberships in such restrictions; false returns the
     * restrictions a lacks, with inferred 1. Example: somevaluesfrom (id R, propertyid p, targetid
     * C), typeof (b, C) and no typeof (a, R): false gives a:R.
     */
    public List getSomeValuesFromInferred(RoleAssertion p, boolean bExists) throws SQLException {
        if (p.getObject() instanceof Literal) {
            return new ArrayList();
        }
        
        CreatableTable tableSomeValuesFrom = dao.getTableByName("somevaluesfrom");
        CreatableTable tableTypeOf = dao.getTableByName("typeof");
        
        SelectStatementBasic s = new SelectStatementBasic();
        JoinedTableList joinedTable = new JoinedTableList();
        
        if (bExists) {
            SelectStatementBasic s1 = new SelectStatementBasic();
            s1.addFrom(tableSomeValuesFrom);
            s1.addResult(tableSomeValuesFrom.getColumn("id"));
            s1.addResult(tableSomeValuesFrom.getColumn("targetid"));
            s1.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableSomeValuesFrom.getColumn("propertyid"), new SQLExpressionConstant(p.getProperty().getID())));
            TableSubQuery t1 = new TableSubQuery("t1", s1);
            joinedTable.addJoinedTable(t1, JoinedTableList.INNER_JOIN, null);
            
            SelectStatementBasic s2 = new SelectStatementBasic();
            s2.addFrom(tableTypeOf);
            s2.addResult(tableTypeOf.getColumn("classid"));
            s2.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableTypeOf.getColumn("individualid"), new SQLExpressionConstant(p.getObject().getID())));
            TableSubQuery t2 = new TableSubQuery("t2", s2);
            // The restriction targets are matched against the object's classes.
            joinedTable.addJoinedTable(t2, JoinedTableList.INNER_JOIN, new SQLExpressionBinary(SQLExpressionBinary.EQUAL, t1.getColumn("targetid"), t2.getColumn("classid")));
            
            SelectStatementBasic s3 = new SelectStatementBasic();
            s3.addFrom(tableTypeOf);
            s3.addResult(tableTypeOf.getColumn("individualid"));
            s3.addResult(tableTypeOf.getColumn("classid"));
            s3.addResult(tableTypeOf.getColumn("inferred"));
            s3.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableTypeOf.getColumn("individualid"), new SQLExpressionConstant(p.getSubject().getID())));
            TableSubQuery t3 = new TableSubQuery("t3", s3);
            // The restriction IDs are then matched against the subject's classes, which yields the
            // subject's existing rows.
            joinedTable.addJoinedTable(t3, JoinedTableList.INNER_JOIN, new SQLExpressionBinary(SQLExpressionBinary.EQUAL, t1.getColumn("id"), t3.getColumn("classid")));
            
            s.addFrom(joinedTable);
            s.addResult(t3.getColumn("individualid"));
            s.addResult(t3.getColumn("classid"));
            s.addResult(t3.getColumn("inferred"));
        } else {
            
            SelectStatementBasic s1 = new SelectStatementBasic();
            s1.addFrom(tableTypeOf);
            s1.addResult(tableTypeOf.getColumn("classid"));
            s1.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableTypeOf.getColumn("individualid"), new SQLExpressionConstant(p.getObject().getID())));
            TableSubQuery t1 = new TableSubQuery("t1", s1);
            joinedTable.addJoinedTable(t1, JoinedTableList.INNER_JOIN, null);
            
            SelectStatementBasic s2 = new SelectStatementBasic();
            s2.addFrom(tableSomeValuesFrom);
            s2.addResult(tableSomeValuesFrom.getColumn("id"));
            s2.addResult(tableSomeValuesFrom.getColumn("targetid"));
            s2.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableSomeValuesFrom.getColumn("propertyid"), new SQLExpressionConstant(p.getProperty().getID())));
            TableSubQuery t2 = new TableSubQuery("t2", s2);
            // Here the object's classes are matched to restriction targets, so each surviving row
            // names a restriction the subject qualifies for.
            joinedTable.addJoinedTable(t2, JoinedTableList.INNER_JOIN, new SQLExpressionBinary(SQLExpressionBinary.EQUAL, t1.getColumn("classid"), t2.getColumn("targetid")));
            
            s.addFrom(joinedTable);
            s.addResult(new SQLExpressionConstant(p.getSubject().getID()), "individualid");
            // The restriction ID, not its target, becomes the class of the new assertion for the
            // subject.
            s.addResult(t2.getColumn("id"), "classid");
            s.addResult(new SQLExpressionConstant(1), "inferred");
            
            SelectStatementBasic s3 = new SelectStatementBasic();
            s3.addFrom(tableTypeOf);
            s3.addResult(tableTypeOf.getColumn("individualid"));
            s3.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableTypeOf.getColumn("individualid"), new SQLExpressionConstant(p.getSubject().getID())));
            s3.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, t2.getColumn("id"), tableTypeOf.getColumn("classid")));
            
            s.addWhere(new SQLExpressionUnary(SQLExpressionUnary.NOT, new SQLExpressionExists(s3)));
        }
        return getConceptAssertions(s);
    }
    
    /**
     * Applies all-values-from starting from a class membership. Given a:R, where R restricts p to
     * C, and a stored (a, p, b), it concludes b:C. The method returns an empty list unless the
     * concept is an all-values-from restriction on an object property. Example: a:R with
     * relationshipind (a, p, 20) and (a, p, 21), and typeof (20, C) only: true gives 20:C and
     * false gives 21:C.
     */
    public List getAllValuesFromInferred(ConceptAssertion p, boolean bExists) throws SQLException {
        
        if (!(p.getConcept() instanceof RestrictionConcept) || ((RestrictionConcept) p.getConcept()).getType() != RestrictionConcept.ALL_VALUES_FROM || !((RestrictionConcept) p.getConcept()).getProperty().isObjectProperty()) {
            return (new ArrayList());
        }
        RestrictionConcept rc = (RestrictionConcept) p.getConcept();
        
        
        CreatableTable tableRelationship = dao.getTableByName("relationshipind");
        CreatableTable tableTypeOf = dao.getTableByName("typeof");
        
        SelectStatementBasic s = new SelectStatementBasic();
        
        if (bExists) {
            JoinedTableList joinedTable = new JoinedTableList();
            
            SelectStatementBasic s1 = new SelectStatementBasic();
            s1.addFrom(tableRelationship);
            s1.addResult(tableRelationship.getColumn("objectid"));
            s1.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableRelationship.getColumn("subjectid"), new SQLExpressionConstant(p.getIndividual().getID())));
            s1.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableRelationship.getColumn("predicateid"), new SQLExpressionConstant(rc.getProperty().getID())));
            TableSubQuery t1 = new TableSubQuery("t1", s1);
            
            joinedTable.addJoinedTable(t1, JoinedTableList.INNER_JOIN, null);
            // t1 lists every object reached from the individual through the restriction's
            // property, and the join pairs each of them with its typeof rows.
            joinedTable.addJoinedTable(tableTypeOf, JoinedTableList.INNER_JOIN, new SQLExpressionBinary(SQLExpressionBinary.EQUAL, t1.getColumn("objectid"), tableTypeOf.getColumn("individualid")));
            s.addFrom(joinedTable);
            s.addResult(tableTypeOf.getColumn("individualid"));
            s.addResult(tableTypeOf.getColumn("classid"));
            s.addResult(tableTypeOf.getColumn("inferred"));
            // Only memberships in the restriction's range class are kept among those rows.
            s.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableTypeOf.getColumn("classid"), new SQLExpressionConstant(rc.getRangeClass().getID())));
            
            
        } else {
            
            
            s.addFrom(tableRelationship);
            // Each related object becomes an individual in the result, all paired with the
            // constant range class.
            s.addResult(tableRelationship.getColumn("objectid"), "individualid");
            s.addResult(new SQLExpressionConstant(rc.getRangeClass().getID()), "classid");
            s.addResult(new SQLExpressionConstant(1), "inferred");
            
            s.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableRelationship.getColumn("subjectid"), new SQLExpressionConstant(p.getIndividual().getID())));
            s.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableRelationship.getColumn("predicateid"), new SQLExpressionConstant(rc.getProperty().getID())));
            
            SelectStatementBasic s1 = new SelectStatementBasic();
            s1.addFrom(tableTypeOf);
            s1.addResult(tableTypeOf.getColumn("individualid"));
            // This refers to the outer relationshipind row, so each related object is checked for
            // membership in the range class on its own.
            s1.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableRelationship.getColumn("objectid"), tableTypeOf.getColumn("individualid")));
            s1.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableTypeOf.getColumn("classid"), new SQLExpressionConstant(rc.getRangeClass().getID())));
            
            s.addWhere(new SQLExpressionUnary(SQLExpressionUnary.NOT, new SQLExpressionExists(s1)));
        }
        return getConceptAssertions(s);
    }
    
    /**
     * Applies some-values-from starting from a class membership on the object side. Given b:C, a
     * restriction R meaning some p of C, and a stored (a, p, b), it concludes a:R. The asserted
     * concept's type is not checked; IDs that match no restriction target give no rows. Example:
     * somevaluesfrom (R, p, C), relationshipind (5, p, b) and no typeof (5, R): false gives 5:R.
     */
    public List getSomeValuesFromInferred(ConceptAssertion p, boolean bExists) throws SQLException {
        CreatableTable tableSomeValuesFrom = dao.getTableByName("somevaluesfrom");
        CreatableTable tableRelationship = dao.getTableByName("relationshipind");
        CreatableTable tableTypeOf = dao.getTableByName("typeof");
        
        SelectStatementBasic s = new SelectStatementBasic();
        JoinedTableList joinedTable = new JoinedTableList();
        if (bExists) {
            SelectStatementBasic s1 = new SelectStatementBasic();
            s1.addFrom(tableSomeValuesFrom);
            s1.addResult(tableSomeValuesFrom.getColumn("id"));
            s1.addResult(tableSomeValuesFrom.getColumn("propertyid"));
            // t1 holds each restriction that targets the asserted class, together with its
            // property.
            s1.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableSomeValuesFrom.getColumn("targetid"), new SQLExpressionConstant(p.getConcept().getID())));
            TableSubQuery t1 = new TableSubQuery("t1", s1);
            joinedTable.addJoinedTable(t1, JoinedTableList.INNER_JOIN, null);
            
            
            SelectStatementBasic s2 = new SelectStatementBasic();
            s2.addFrom(tableRelationship);
            s2.addResult(tableRelationship.getColumn("subjectid"));
            s2.addResult(tableRelationship.getColumn("predicateid"));
            s2.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableRelationship.getColumn("objectid"), new SQLExpressionConstant(p.getIndividual().getID())));
            TableSubQuery t2 = new TableSubQuery("t2", s2);
            // t2 lists the subjects that link to the individual; the join on property pairs them
            // only with restrictions on the same property.
            joinedTable.addJoinedTable(t2, JoinedTableList.INNER_JOIN, new SQLExpressionBinary(SQLExpressionBinary.EQUAL, t1.getColumn("propertyid"), t2.getColumn("predicateid")));
            
            // Both conditions are needed: typeof must match the linking subject and the
            // restriction ID at once.
            joinedTable.addJoinedTable(tableTypeOf, JoinedTableList.INNER_JOIN, new SQLExpressionBinary(SQLExpressionBinary.AND, new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableTypeOf.getColumn("individualid"), t2.getColumn("subjectid")), new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableTypeOf.getColumn("classid"), t1.getColumn("id")))      );
            
            s.addFrom(joinedTable);
            s.addResult(tableTypeOf.getColumn("individualid"));
            s.addResult(tableTypeOf.getColumn("classid"));
            s.addResult(tableTypeOf.getColumn("inferred"));
            
            
            
        } else {
            SelectStatementBasic s1 = new SelectStatementBasic();
            s1.addFrom(tableSomeValuesFrom);
            s1.addResult(tableSomeValuesFrom.getColumn("id"));
            s1.addResult(tableSomeValuesFrom.getColumn("propertyid"));
            s1.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableSomeValuesFrom.getColumn("targetid"), new SQLExpressionConstant(p.getConcept().getID())));
            TableSubQuery t1 = new TableSubQuery("t1", s1);
            joinedTable.addJoinedTable(t1, JoinedTableList.INNER_JOIN, null);
            
            
            SelectStatementBasic s2 = new SelectStatementBasic();
            s2.addFrom(tableRelationship);
            s2.addResult(tableRelationship.getColumn("subjectid"));
            s2.addResult(tableRelationship.getColumn("predicateid"));
            s2.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableRelationship.getColumn("objectid"), new SQLExpressionConstant(p.getIndividual().getID())));
            TableSubQuery t2 = new TableSubQuery("t2", s2);
            joinedTable.addJoinedTable(t2, JoinedTableList.INNER_JOIN, new SQLExpressionBinary(SQLExpressionBinary.EQUAL, t1.getColumn("propertyid"), t2.getColumn("predicateid")));
            
            
            s.addFrom(joinedTable);
            s.addResult(t2.getColumn("subjectid"), "individualid");
            // The restriction ID from t1 becomes the class of each new assertion for the linking
            // subject.
            s.addResult(t1.getColumn("id"), "classid");
            s.addResult(new SQLExpressionConstant(1), "inferred");
            
            
            SelectStatementBasic s3 = new SelectStatementBasic();
            s3.addFrom(tableTypeOf);
            s3.addResult(tableTypeOf.getColumn("individualid"));
            // This refers to both derived tables in the outer FROM, so each (subject, restriction)
            // pair is tested on its own.
            s3.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableTypeOf.getColumn("individualid"), t2.getColumn("subjectid")));
            s3.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableTypeOf.getColumn("classid"), t1.getColumn("id")));
            
            s.addWhere(new SQLExpressionUnary(SQLExpressionUnary.NOT, new SQLExpressionExists(s3)));
        }
        return getConceptAssertions(s);
    }
    
    /*   select relationshipind.subjectid,relationshipind.predicateid,relationshipind.objectid,relationshipind.inferred from
    relationshipind, inversepropertyof
    where relationshipind.predicateid=inversepropertyof.propertyid1
    and inversepropertyof.propertyid2=#{1}
    and relationshipind.subjectid=#{2} and relationshipind.objectid=#{3}
     */
    public List getInversePropertyJustification(RoleAssertion p) throws SQLException {
        // A literal object cannot appear as a subject in relationshipind, so an empty list is
        // returned.
        if (p.getObject() instanceof Literal) {
            return new ArrayList();
        }
        
        CreatableTable tableRelationship = dao.getTableByName("relationshipind");
        CreatableTable tableInversePropertyOf = dao.getTableByName("inversepropertyof");
        
        SelectStatementBasic s = new SelectStatementBasic();
        JoinedTableList joinedTable = new JoinedTableList();
        joinedTable.addJoinedTable(tableRelationship, JoinedTableList.INNER_JOIN, null);
        // Example: (a, p, b) with inversepropertyof (propertyid1 q, propertyid2 p) is justified by
        // a stored (b, q, a). The filters below swap subject and object, and only propertyid2 is
        // compared with p, so the pair is matched in that stored direction only.
        joinedTable.addJoinedTable(tableInversePropertyOf, JoinedTableList.INNER_JOIN, new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableRelationship.getColumn("predicateid"), tableInversePropertyOf.getColumn("propertyid1")));
        s.addFrom(joinedTable);
        s.addResult(tableRelationship.getColumn("subjectid"));
        s.addResult(tableRelationship.getColumn("predicateid"));
        s.addResult(tableRelationship.getColumn("objectid"));
        s.addResult(tableRelationship.getColumn("inferred"));
        s.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableInversePropertyOf.getColumn("propertyid2"), new SQLExpressionConstant(p.getProperty().getID())));
        s.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableRelationship.getColumn("subjectid"), new SQLExpressionConstant(p.getObject().getID())));
        s.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableRelationship.getColumn("objectid"), new SQLExpressionConstant(p.getSubject().getID())));
        
        return getRoleAssertions(s);
        
    }
    
    /**
     * Inverse rule forward: (a, p, b) with inversepropertyof (propertyid1 q, propertyid2 p)
     * concludes (b, q, a). bExists true runs the same query as getInversePropertyJustification;
     * false returns the missing (b, q, a) with inferred 1. A literal object gives an empty list.
     */
    public List getInversePropertyInferred(RoleAssertion p, boolean bExists) throws SQLException {
        if (p.getObject() instanceof Literal) {
            return new ArrayList();
        }
        
        CreatableTable tableRelationship = dao.getTableByName("relationshipind");
        CreatableTable tableInversePropertyOf = dao.getTableByName("inversepropertyof");
        
        SelectStatementBasic s = new SelectStatementBasic();
        if (bExists) {
            JoinedTableList joinedTable = new JoinedTableList();
            joinedTable.addJoinedTable(tableRelationship, JoinedTableList.INNER_JOIN, null);
            joinedTable.addJoinedTable(tableInversePropertyOf, JoinedTableList.INNER_JOIN, new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableRelationship.getColumn("predicateid"), tableInversePropertyOf.getColumn("propertyid1")));
            s.addFrom(joinedTable);
            s.addResult(tableRelationship.getColumn("subjectid"));
            s.addResult(tableRelationship.getColumn("predicateid"));
            s.addResult(tableRelationship.getColumn("objectid"));
            s.addResult(tableRelationship.getColumn("inferred"));
            s.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableInversePropertyOf.getColumn("propertyid2"), new SQLExpressionConstant(p.getProperty().getID())));
            s.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableRelationship.getColumn("subjectid"), new SQLExpressionConstant(p.getObject().getID())));
            s.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableRelationship.getColumn("objectid"), new SQLExpressionConstant(p.getSubject().getID())));
        } else {
            s.addFrom(tableInversePropertyOf);
            // The subject and object are swapped as constants, and the inverse property is taken
            // from the table row.
            s.addResult(new SQLExpressionConstant(p.getObject().getID()), "subjectid");
            s.addResult(tableInversePropertyOf.getColumn("propertyid1"), "predicateid");
            s.addResult(new SQLExpressionConstant(p.getSubject().getID()), "objectid");
            s.addResult(new SQLExpressionConstant(1), "inferred");
            s.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableInversePropertyOf.getColumn("propertyid2"), new SQLExpressionConstant(p.getProperty().getID())));
            
            SelectStatementBasic s1 = new SelectStatementBasic();
            s1.addFrom(tableRelationship);
            s1.addResult(tableRelationship.getColumn("inferred"));
            // This refers to the outer inversepropertyof row's propertyid1, so each inverse
            // property is checked for an existing reversed statement.
            s1.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableInversePropertyOf.getColumn("propertyid1"), tableRelationship.getColumn("predicateid")));
            s1.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableRelationship.getColumn("subjectid"), new SQLExpressionConstant(p.getObject().getID())));
            s1.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableRelationship.getColumn("objectid"), new SQLExpressionConstant(p.getSubject().getID())));
            
            s.addWhere(new SQLExpressionUnary(SQLExpressionUnary.NOT, new SQLExpressionExists(s1)));
            
        }
        return getRoleAssertions(s);
    }
    
    /* select relationshipind.subjectid,relationshipind.predicateid,relationshipind.objectid,relationshipind.inferred from relationshipind
    where relationshipind.subjectid=#{1}
    and relationshipind. predicateid=#{2}
    and relationshipind.objectid=#{3}
    if (x,p,y) and symmetric(p) then (y,p,x)
     */
    public List getSymmetricInferred(RoleAssertion p, boolean bExists) throws SQLException {
        // A property that is not symmetric gives no conclusions. The query below looks for the
        // stored reverse (b, p, a) of the assertion (a, p, b).
        if (!p.getProperty().isSymmetric()) {
            return new ArrayList();
        }
        
        CreatableTable tableRelationship = dao.getTableByName("relationshipind");
        
        SelectStatementBasic s = new SelectStatementBasic();
        s.addFrom(tableRelationship);
        s.addResult(tableRelationship.getColumn("subjectid"));
        s.addResult(tableRelationship.getColumn("predicateid"));
        s.addResult(tableRelationship.getColumn("objectid"));
        s.addResult(tableRelationship.getColumn("inferred"));
        s.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableRelationship.getColumn("subjectid"), new SQLExpressionConstant(p.getObject().getID())));
        s.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableRelationship.getColumn("predicateid"), new SQLExpressionConstant(p.getProperty().getID())));
        s.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableRelationship.getColumn("objectid"), new SQLExpressionConstant(p.getSubject().getID())));
        List list = getRoleAssertions(s);
        // With bExists true, the stored reverse statements are returned as they were loaded.
        if(bExists){
            return list;
        }else{
            // With false, the reverse statement is built only when none is stored. It is added to
            // the list from getRoleAssertions, and its inferred flag is not set here. Example: for
            // (1, p, 2) with no stored (2, p, 1), the result is the single new (2, p, 1).
            if(list.size()==0){
                // The object is cast to Individual to become the new subject, so this path expects
                // an individual-valued assertion.
                list.add(new RoleAssertion((Individual)p.getObject(),p.getProperty(),p.getSubject()));
                return list;
            }else{
                return new ArrayList();
            }
        }
    }
    
    /*    select R.subjectid, R.predicateid,#{3},1 from relationshipind R
    where R.predicateid=#{1}
    and R.objectid=#{2}
    and not exists
    (select * from relationshipind RR
    where RR.subjectid=R.subjectid and RR.predicateid=R.predicateid and RR.objectid=#{3})
     
    union
     
    select #{2},R.predicateid,R.objectid,1 from relationshipind R
    where R.predicateid=#{1}
    and R.subjectid=#{3}
    and not exists
    (select * from relationshipind RR
    where RR.objectid=R.objectid and RR.predicateid=R.predicateid and RR.subjectid=#{2})
    */
    public List getTransitiveInferred(RoleAssertion ra, boolean bExists) throws SQLException {
        // A property that is not transitive gives an empty list, and so does bExists true; only
        // the missing conclusions are computed.
        if (!ra.getProperty().isTransitive()) {
            return new ArrayList();
        }
        if (bExists) {
            return new ArrayList();
        }else{
            CreatableTable tableRelationship = dao.getTableByName("relationshipind");
            // Aliasing relationshipind as r lets the NOT EXISTS subquery tell the outer row apart
            // from its own unaliased copy of the same table.
            TableRenamed tableR = new TableRenamed("r", tableRelationship);
            ArrayList result = new ArrayList();
            
            // First half: each stored (x, p, a) chained with the assertion (a, p, b) yields (x, p,
            // b). Example: with (1, p, 2) asserted and (0, p, 1) stored, this proposes (0, p, 2)
            // unless it is already stored.
            SelectStatementBasic s = new SelectStatementBasic();
            s.addFrom(tableR);
            s.addResult(tableR.getColumn("subjectid"));
            s.addResult(tableR.getColumn("predicateid"));
            s.addResult(new SQLExpressionConstant(ra.getObject().getID()), "objectid");
            s.addResult(new SQLExpressionConstant(1), "inferred");
            s.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableR.getColumn("predicateid"), new SQLExpressionConstant(ra.getProperty().getID())));
            s.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableR.getColumn("objectid"), new SQLExpressionConstant(ra.getSubject().getID())));
            
            SelectStatementBasic s2 = new SelectStatementBasic();
            s2.addFrom(tableRelationship);
            s2.addResult(tableRelationship.getColumn("inferred"));
            s2.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableRelationship.getColumn("subjectid"), tableR.getColumn("subjectid")));
            s2.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableRelationship.getColumn("predicateid"), tableR.getColumn("predicateid")));
            s2.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableRelationship.getColumn("objectid"), new SQLExpressionConstant(ra.getObject().getID())));
            
            // Drops each x that is already linked to b by p.
            s.addWhere(new SQLExpressionUnary(SQLExpressionUnary.NOT, new SQLExpressionExists(s2)));
            
            result.addAll(getRoleAssertions(s));
            
            // Second half: the assertion (a, p, b) chained with each stored (b, p, y) yields (a,
            // p, y). With (2, p, 3) stored, the example above also proposes (1, p, 3).
            s = new SelectStatementBasic();
            s.addFrom(tableR);
            s.addResult(new SQLExpressionConstant(ra.getSubject().getID()), "subjectid");
            s.addResult(tableR.getColumn("predicateid"));
            s.addResult(tableR.getColumn("objectid"));
            s.addResult(new SQLExpressionConstant(1), "inferred");
            s.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableR.getColumn("predicateid"), new SQLExpressionConstant(ra.getProperty().getID())));
            s.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableR.getColumn("subjectid"), new SQLExpressionConstant(ra.getObject().getID())));
            
            s2 = new SelectStatementBasic();
            s2.addFrom(tableRelationship);
            s2.addResult(tableRelationship.getColumn("inferred"));
            s2.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableRelationship.getColumn("objectid"), tableR.getColumn("objectid")));
            s2.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableRelationship.getColumn("predicateid"), tableR.getColumn("predicateid")));
            s2.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableRelationship.getColumn("subjectid"), new SQLExpressionConstant(ra.getSubject().getID())));
            // Drops each y that a already reaches by p.
            s.addWhere(new SQLExpressionUnary(SQLExpressionUnary.NOT, new SQLExpressionExists(s2)));
            
            // The two halves are concatenated with no duplicate removal, and each covers a single
            // chaining step.
            result.addAll(getRoleAssertions(s));
            return result;
        }
        
    }
    
    
    /* For each intersection class containing the asserted concept, the individual
     * is asserted to the intersection when it is typed with every other member.
     */
    public List getIntersectionInferred(ConceptAssertion ca, boolean bExists) throws SQLException {
        // The first query collects the distinct IDs of intersection classes that list the asserted
        // concept as a member.
        SelectStatementBasic s = new SelectStatementBasic();
        CreatableTable tableIntersection = dao.getTableByName("intersection");
        s.addFrom(tableIntersection);
        s.addResult(tableIntersection.getColumn("id"));
        s.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableIntersection.getColumn("memberid"), new SQLExpressionConstant(ca.getConcept().getID())));
        s.setDistinct(true);
        
        ResultSet rs = dao.executeQuery(s);
        ArrayList idList = new ArrayList();
        while (rs.next()) {
            idList.add(new Integer(rs.getInt(1)));
        }
        rs.close();
        
        // With no such intersection, the empty list is returned at once.
        if (idList.size() == 0) {
            return idList;
        }
        
        // A second statement is reused for every lookup. It asks whether the individual has a
        // typeof row for one class, and the class ID is held in a registered parameter.
        s = new SelectStatementBasic();
        
        CreatableTable tableTypeOf = dao.getTableByName("typeof");
        s.addFrom(tableTypeOf);
        s.addResult(tableTypeOf.getColumn("inferred"));
        s.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableTypeOf.getColumn("individualid"), new SQLExpressionConstant(ca.getIndividual().getID())));
        SQLExpressionConstant para = new SQLExpressionConstant(0);
        s.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableTypeOf.getColumn("classid"), para));
        // Registering para lets setValue(0, ...) change the compared class ID between runs without
        // rebuilding the statement.
        s.registerParameter(para);
        int id;
        BooleanConcept bc;
        Concept c;
        boolean inferred,isExist;
        
        ArrayList result = new ArrayList();
        
        for (int i = 0; i < idList.size(); i++) {
            id = ((Integer) idList.get(i)).intValue();
            
            s.setValue(0, id);
            rs = dao.executeQuery(s);
            // isExist records whether the individual already belongs to the intersection. A stored
            // row keeps its inferred flag, and a missing membership counts as inferred.
            isExist=rs.next();
            if (isExist) {
                inferred = rs.getInt(1) == 1?true:false;
            } else {
                inferred = true;
            }
            rs.close();
            
            
            // Only intersections whose stored state matches bExists are examined: existing
            // memberships when true, missing ones when false.
            if (bExists == isExist) {
                bc = dao.selectIntersectionClass(id);
                boolean flag = true;
                // Every other member must have a typeof row for the individual; the asserted
                // concept is skipped because the assertion supplies it. The first missing member
                // ends the scan with flag false.
                for (int j = 0; j < bc.getMemberSize(); j++) {
                    c = bc.getMemberConcept(j);
                    if (c.getID() != ca.getConcept().getID()) {
                        // This overwrites the parameter that held the intersection ID; the next
                        // outer iteration sets it again before running.
                        s.setValue(0, c.getID());
                        rs = dao.executeQuery(s);
                        if (rs.next()) {
                        } else {
                            rs.close();
                            flag = false;
                            break;
                        }
                        rs.close();
                    }
                }
                // Example: intersection 7 with members 3 and 5, assertion 10:3, and typeof holding
                // (10, 5) but not (10, 7). With bExists false the result holds 10:7 marked
                // inferred.
                if (flag) {
                    ConceptAssertion newAssertion = new ConceptAssertion(ca.getIndividual(), bc);
                    newAssertion.setInferred(inferred);
                    result.add(newAssertion);
                }
            }
        }
        return result;
    }
    
    /**
     * Turns rows of subject, predicate, object and inferred columns into RoleAssertion objects.
     * Each part is loaded through the DAO while the result set is still open.
     */
    protected List getRoleAssertions(SelectStatement stat) throws SQLException{
        ResultSet rs=dao.executeQuery(stat);
        List l=new ArrayList();
        RoleAssertion r;
        while(rs.next()){
            // A positive object ID is loaded as an individual, and a zero or negative ID as a
            // literal, so literal rows must carry IDs that are not positive.
            if(rs.getInt(3)>0)
                r=new RoleAssertion(dao.selectIndividual(rs.getInt(1)),dao.selectProperty(rs.getInt(2)),dao.selectIndividual(rs.getInt(3)));
            else
                r=new RoleAssertion(dao.selectIndividual(rs.getInt(1)),dao.selectProperty(rs.getInt(2)),dao.selectLiteral(rs.getInt(3)));
            // Only the value 1 marks the statement as inferred; any other value leaves the
            // assertion's default.
            if(rs.getInt(4)==1)
                r.setInferred(true);
            l.add(r);
        }
        rs.close();
        return l;
    }
    
    
    /**
     * Turns rows of individual, class and inferred columns into ConceptAssertion objects. The rows
     * are first buffered as InferenceTripleAssertion values and the result set is closed, so the
     * DAO lookups for individuals and concepts run only after that.
     */
    protected List getConceptAssertions(SelectStatement stat) throws SQLException {
        ResultSet rs = dao.executeQuery(stat);
        List tripleList = new ArrayList();
        while (rs.next()) {
            InferenceTripleAssertion triple = new InferenceTripleAssertion();
            triple.setSubject(rs.getInt(1));
            triple.setObject(rs.getInt(2));
            triple.setInferredFlag(rs.getInt(3));
            tripleList.add(triple);
        }
        rs.close();
        
        List l = new ArrayList();
        Iterator listIter = tripleList.iterator();
        while (listIter.hasNext()) {
            InferenceTripleAssertion triple = (InferenceTripleAssertion) listIter.next();
            Individual i = dao.selectIndividual(triple.getSubject());
            Concept c = dao.selectConcept(triple.getObject());
            ConceptAssertion ca = new ConceptAssertion(i, c);
            // As in getRoleAssertions, only the flag value 1 sets the assertion as inferred.
            if (triple.getInferredFlag() == 1) {
                ca.setInferred(true);
            }
            l.add(ca);
        }
        return l;
    }
}
