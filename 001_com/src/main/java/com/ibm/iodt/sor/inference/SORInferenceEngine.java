/*
 * Derives OWL-style consequences inside the database. The rule methods build INSERT ... SELECT
 * statements with the SQL builder classes and write new rows, in most rules flagged inferred = 1,
 * into typeof, relationshipind, relationshiplit, sameindividual or the TBox tables; a correlated
 * NOT EXISTS subquery keeps a row that is already stored from being inserted again.
 * doTBoxInference closes the class and property hierarchies, and the ABox rules then read them one
 * hop at a time. The ABox rules run either in fixed stages that repeat until runs stop inserting
 * (doABoxInference) or as a worklist where a rule that inserts rows re-enables the rules in its
 * RULE_TRIGGER row (doABoxInferenceNew); executeRule maps each RULE_ index to its method.
 * addAssertion, getInferredAndAddAssertion and deleteAssertion handle one assertion at a time,
 * walking its consequences breadth-first through SORInferenceHelper, while all state lives behind
 * the shared DAO, including two runtime counters and scratch tables.
 */
package com.ibm.iodt.sor.inference;

import com.ibm.iodt.sor.db.DAO;
import com.ibm.iodt.sor.db.sql.CreatableTable;
import com.ibm.iodt.sor.db.sql.DeleteStatement;
import com.ibm.iodt.sor.db.sql.InsertStatementSubQuery;
import com.ibm.iodt.sor.db.sql.JoinedTableList;
import com.ibm.iodt.sor.db.sql.SQLExpressionAggregate;
import com.ibm.iodt.sor.db.sql.SQLExpressionBinary;
import com.ibm.iodt.sor.db.sql.SQLExpressionConstant;
import com.ibm.iodt.sor.db.sql.SQLExpressionExists;
import com.ibm.iodt.sor.db.sql.SQLExpressionIn;
import com.ibm.iodt.sor.db.sql.SQLExpressionUnary;
import com.ibm.iodt.sor.db.sql.SQLUtils;
import com.ibm.iodt.sor.db.sql.SelectStatement;
import com.ibm.iodt.sor.db.sql.SelectStatementBasic;
import com.ibm.iodt.sor.db.sql.SelectStatementIntersect;
import com.ibm.iodt.sor.db.sql.Table;
import com.ibm.iodt.sor.db.sql.TableRenamed;
import com.ibm.iodt.sor.db.sql.TableSubQuery;
import com.ibm.iodt.sor.db.sql.View;
import com.ibm.iodt.sor.element.Assertion;
import com.ibm.iodt.sor.element.BooleanConcept;
import com.ibm.iodt.sor.element.CardinalityConcept;
import com.ibm.iodt.sor.element.Concept;
import com.ibm.iodt.sor.element.ConceptAssertion;
import com.ibm.iodt.sor.element.Individual;
import com.ibm.iodt.sor.element.Literal;
import com.ibm.iodt.sor.element.Property;
import com.ibm.iodt.sor.element.RoleAssertion;
import com.ibm.iodt.sor.utils.Config;
import com.ibm.iodt.sor.utils.SORException;
import com.ibm.iodt.sor.utils.SORRuntimeException;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class SORInferenceEngine implements InferenceEngine
{
    /**
     * Assigned once in the static initializer below, after the class object has been resolved;
     * executeRule logs each rule's inserted-row count through it at info level.
     */
    private static Logger log;

    /**
     * TBox reasoner chosen by Config; doTBoxInference hands it the DAO before the SQL closure
     * rules run, so rows it writes are part of what those rules then close.
     */
    private TBoxInferenceEngine engine = Config.getTBoxInferenceEngine();
    /**
     * Every rule reads and writes through this DAO: table objects are looked up by name on each
     * call, and statistics refreshes, runtime counters and statement execution all go through it.
     */
    private DAO dao = null;
    /**
     * Built in the constructor over the same DAO; only the single-assertion path (isJustified and
     * getInferenceResults) uses it, while the bulk rules talk to the DAO directly.
     */
    private SORInferenceHelper helper;
    
    /**
     * Rule indexes shared by RULE_NAMES, RULE_TRIGGER and the switch in executeRule.
     * doABoxInference walks them as ranges (INF through SBP, DOM through MIN, HA2 through INT), so
     * renumbering a rule moves it into another stage.
     */
    protected static final int RULE_SSY = 0;
    protected static final int RULE_INF = 1;
    protected static final int RULE_FUN = 2;
    protected static final int RULE_STR = 3;
    protected static final int RULE_SRA = 4;
    protected static final int RULE_SYM = 5;
    protected static final int RULE_TRA = 6;
    protected static final int RULE_IVP = 7;
    protected static final int RULE_SBP = 8;
    protected static final int RULE_DOM = 9;
    protected static final int RULE_RAN = 10;
    protected static final int RULE_HAS = 11;
    protected static final int RULE_MIN = 12;
    protected static final int RULE_HA2 = 13;
    protected static final int RULE_MAX = 14;
    protected static final int RULE_STY = 15;
    protected static final int RULE_SBC = 16;
    protected static final int RULE_SOM = 17;
    protected static final int RULE_ALL = 18;
    protected static final int RULE_INT = 19;
    
    /**
     * Display names indexed by the RULE_ constants. The length of this array sizes every per-rule
     * statistics array and bounds the flag scan in doABoxInferenceNew, so a new rule also needs a
     * row in RULE_TRIGGER and a case in executeRule.
     */
    protected static final String[] RULE_NAMES = new String[] {
        "Same As Symmetric",
        "Inverse Functional",
        "Functional",
        "Same As Transitive",
        "Same As Relationship",
        "Symmetric Property",
        "Transitive Property",
        "Inverse Property",
        "Sub Property Of",
        "Domain",
        "Range",
        "Has Value",
        "Min Cardinality",
        "Has Value 2",
        "Max Cardinality",
        "Same As Type",
        "ABox Sub Class Of",
        "Some Values",
        "All Values",
        "Intersection",
    };
    
    /**
     * Length of the longest rule name, 20 for "Same As Relationship". The summary pads each name
     * to this width, e.g. "Domain" (6 characters) is followed by 14 spaces, so the colons line up.
     */
    protected static int RULE_NAME_MAX_LENGTH;
    
    /**
     * Row r lists the rules that doABoxInferenceNew flags again after rule r inserts at least one
     * row; rows must stay in RULE_ index order. For example, a Domain run that adds typeof rows
     * flags HA2, MAX, SBC, SOM, ALL and INT. A row may name its own rule, as SOM's does, so a
     * productive run of that rule is repeated.
     */
    protected static final int[][] RULE_TRIGGER = new int[][] {
        /* 00 */ {RULE_STR, RULE_SRA, RULE_STY}, //SSY
        /* 01 */ {RULE_STR, RULE_SRA, RULE_STY}, //INF
        /* 02 */ {RULE_STR, RULE_SRA, RULE_STY}, //FUN
        /* 03 */ {RULE_SRA, RULE_STY}, //STR
        /* 04 */ {RULE_INF, RULE_FUN, RULE_TRA, RULE_HAS, RULE_MAX, RULE_SOM, RULE_ALL}, //SRA
        /* 05 */ {RULE_INF, RULE_FUN, RULE_TRA, RULE_IVP, RULE_SBP, RULE_DOM, RULE_RAN, RULE_HAS, RULE_MIN, RULE_MAX, RULE_SOM, RULE_ALL}, //SYM
        /* 06 */ {RULE_INF, RULE_FUN, RULE_IVP, RULE_SBP, RULE_HAS, RULE_MAX, RULE_SOM, RULE_ALL}, //TRA
        /* 07 */ {RULE_INF, RULE_FUN, RULE_SYM, RULE_TRA, RULE_SBP, RULE_DOM, RULE_RAN, RULE_HAS, RULE_MIN, RULE_MAX, RULE_SOM, RULE_ALL}, //IVP
        /* 08 */ {RULE_INF, RULE_FUN, RULE_SYM, RULE_TRA, RULE_IVP, RULE_DOM, RULE_RAN, RULE_HAS, RULE_MIN, RULE_MAX, RULE_SOM, RULE_ALL}, //SBP
        /* 09 */ {RULE_HA2, RULE_MAX, RULE_SBC, RULE_SOM, RULE_ALL, RULE_INT}, //DOM
        /* 10 */ {RULE_HA2, RULE_MAX, RULE_SBC, RULE_SOM, RULE_ALL, RULE_INT}, //RAN
        /* 11 */ {RULE_SBC, RULE_SOM, RULE_INT}, //HAS
        /* 12 */ {RULE_SBC, RULE_SOM, RULE_INT}, //MIN
        /* 13 */ {RULE_INF, RULE_FUN, RULE_SRA, RULE_SYM, RULE_TRA, RULE_IVP, RULE_SBP, RULE_DOM, RULE_RAN, RULE_MIN, RULE_MAX, RULE_SOM, RULE_ALL}, //HA2
        /* 14 */ {RULE_STR, RULE_SRA, RULE_STY}, //MAX
        /* 15 */ {RULE_MAX, RULE_INT}, //STY
        /* 16 */ {RULE_HA2, RULE_MAX, RULE_SOM, RULE_ALL, RULE_INT}, //SBC
        /* 17 */ {RULE_SBC, RULE_SOM, RULE_INT}, //SOM
        /* 18 */ {RULE_HA2, RULE_MAX, RULE_SBC, RULE_SOM, RULE_ALL, RULE_INT}, //ALL
        /* 19 */ {RULE_SBC, RULE_SOM}, //INT
    };

    /**
     * Keys of the two counters kept through dao.getRuntimeValue and updateRuntimeValue.
     * subPropertyOfRule and transitivePropertyRule compare a fresh count with the stored one and
     * return 0 without inserting when the two match.
     */
    protected static final String RUNTIME_KEY_SUB_PROPERTY_OF = "subPropertyOf";
    protected static final String RUNTIME_KEY_TRANSITIVE = "transitive";

    /**
     * Cache for the class object resolved in the static block; the block looks the class up by
     * name only while this is still null.
     */
    static Class loggerClass;

    /**
     * Resolves this class by name to create the logger, turning ClassNotFoundException into
     * NoClassDefFoundError so class loading fails outright, then scans RULE_NAMES once to fill
     * RULE_NAME_MAX_LENGTH.
     */
    static
    {
        Class cls = loggerClass;
        if (cls == null)
            try
            {
                cls = loggerClass = Class.forName("com.ibm.iodt.sor.inference.SORInferenceEngine");
            }
            catch (ClassNotFoundException e)
            {
                throw new NoClassDefFoundError(e.getMessage());
            }
        log = Logger.getLogger(cls);
        // Starts at 0 so the scan below ends holding the longest name's length.
        RULE_NAME_MAX_LENGTH = 0;
        for(int i=0; i<RULE_NAMES.length; i++) {
            if(RULE_NAMES[i].length() > RULE_NAME_MAX_LENGTH) {
                RULE_NAME_MAX_LENGTH = RULE_NAMES[i].length();
            }
        }
    }
    
    /**
     * Opens the knowledge base named kbName through DAO.getInstance and delegates to the DAO
     * constructor; a SORException from the lookup propagates and no engine is built.
     */
    public SORInferenceEngine(String kbName) throws SORException
    {
        this(DAO.getInstance(kbName));
    }

    /**
     * The helper is created over the same DAO, so its justification queries see the rows the bulk
     * rules insert.
     */
    public SORInferenceEngine(DAO dao)
    {
        this.dao = dao;
        helper = new SORInferenceHelper(dao);
    }

    /**
     * Closes subpropertyof under transitivity by repeated self-joins. Each pass joins t1.superid
     * to t2.subid and inserts (t1.subid, t2.superid, 1) for pairs not yet stored, and passes
     * repeat until one inserts nothing. For the chain A<B<C<D the first pass adds A<C and B<D, the
     * second adds A<D, and the third inserts 0 rows and ends the loop.
     */
    public void tBoxSubPropertyOfRule() throws SQLException {
        SelectStatementBasic s = new SelectStatementBasic();
        
        JoinedTableList joinedTable = new JoinedTableList();
        Table tableSubPropertyOf = (Table) dao.getTableByName("subpropertyof");
        // Two aliases of one table are needed for the self-join, and the NOT EXISTS subquery below
        // reads the unaliased table so it can be correlated to both aliases at once.
        TableRenamed t1 = new TableRenamed("t1", tableSubPropertyOf);
        TableRenamed t2 = new TableRenamed("t2", tableSubPropertyOf);
        
        joinedTable.addJoinedTable(t1, JoinedTableList.INNER_JOIN, null);
        joinedTable.addJoinedTable(t2, JoinedTableList.INNER_JOIN, 
                new SQLExpressionBinary(
                   SQLExpressionBinary.EQUAL,
                   t1.getColumn("superid"),
                   t2.getColumn("subid")
                ) 
        );
        s.addFrom(joinedTable);
        s.addResult(t1.getColumn("subid"));
        s.addResult(t2.getColumn("superid"));
        s.addResult(new SQLExpressionConstant(1), "inferred");
        
        SelectStatementBasic s1 = new SelectStatementBasic();
        s1.addFrom(tableSubPropertyOf);
        // Only whether a row exists matters to NOT EXISTS; the selected inferred column is never
        // read.
        s1.addResult(tableSubPropertyOf.getColumn("inferred"));
        s1.addWhere(
            new SQLExpressionBinary(
                SQLExpressionBinary.EQUAL,
                tableSubPropertyOf.getColumn("subid"),
                t1.getColumn("subid")
            )
        );
        s1.addWhere(
            new SQLExpressionBinary(
                SQLExpressionBinary.EQUAL,
                tableSubPropertyOf.getColumn("superid"),
                t2.getColumn("superid")
            )
        );
        
        s.addWhere(
            new SQLExpressionUnary(
                SQLExpressionUnary.NOT,
                new SQLExpressionExists(s1)
            )
        );
        // DISTINCT matters because several chains can give the same pair in one pass and NOT
        // EXISTS only sees rows stored before this insert, e.g. A<B<D and A<C<D both give A<D.
        s.setDistinct(true);
        
        
        // The same statement object is reused on every pass; each execution re-evaluates the query
        // against the table as the previous pass left it.
        InsertStatementSubQuery is = new InsertStatementSubQuery(tableSubPropertyOf, s);
        int rows = 0;
        // Statistics are refreshed before each pass because the previous pass added rows; the loop
        // ends on the first pass that inserts 0 rows, so a table with no chains costs a single
        // pass.
        do {
            dao.runStats(tableSubPropertyOf);
            rows = dao.executeUpdate(is);
        } while(rows>0);
    }
    
    /**
     * Same transitive closure as tBoxSubPropertyOfRule, applied to subclassof: each pass joins
     * t1.superid to t2.subid and inserts (t1.subid, t2.superid, 1) until a pass inserts no row.
     * Once this table is closed, the single hop that aBoxSubClassOfRule applies reaches each
     * superclass of a class directly.
     */
    public void tBoxSubClassOfRule() throws SQLException {
        SelectStatementBasic s = new SelectStatementBasic();
        
        JoinedTableList joinedTable = new JoinedTableList();
        Table tableSubClassOf = (Table) dao.getTableByName("subclassof");
        TableRenamed t1 = new TableRenamed("t1", tableSubClassOf);
        TableRenamed t2 = new TableRenamed("t2", tableSubClassOf);
        
        joinedTable.addJoinedTable(t1, JoinedTableList.INNER_JOIN, null);
        joinedTable.addJoinedTable(t2, JoinedTableList.INNER_JOIN, 
                new SQLExpressionBinary(
                   SQLExpressionBinary.EQUAL,
                   t1.getColumn("superid"),
                   t2.getColumn("subid")
                ) 
        );
        s.addFrom(joinedTable);
        s.addResult(t1.getColumn("subid"));
        s.addResult(t2.getColumn("superid"));
        // The constant 1 under the name inferred marks every pair this rule adds as derived rather
        // than stated.
        s.addResult(new SQLExpressionConstant(1), "inferred");
        
        SelectStatementBasic s1 = new SelectStatementBasic();
        s1.addFrom(tableSubClassOf);
        s1.addResult(tableSubClassOf.getColumn("inferred"));
        s1.addWhere(
            new SQLExpressionBinary(
                SQLExpressionBinary.EQUAL,
                tableSubClassOf.getColumn("subid"),
                t1.getColumn("subid")
            )
        );
        s1.addWhere(
            new SQLExpressionBinary(
                SQLExpressionBinary.EQUAL,
                tableSubClassOf.getColumn("superid"),
                t2.getColumn("superid")
            )
        );
        
        s.addWhere(
            new SQLExpressionUnary(
                SQLExpressionUnary.NOT,
                new SQLExpressionExists(s1)
            )
        );
        s.setDistinct(true);
        
        
        InsertStatementSubQuery is = new InsertStatementSubQuery(tableSubClassOf, s);
        int rows = 0;
        do {
            dao.runStats(tableSubClassOf);
            rows = dao.executeUpdate(is);
        } while(rows>0);
        
    }

    /**
     * Makes disjointclass symmetric in one pass: each (c1, c2) without a stored (c2, c1) gets its
     * mirror. One pass is enough because the mirror of a mirrored row is the row it came from. The
     * selected columns carry no inferred value, unlike the other rules.
     */
    public void tBoxDisjointClassRule() throws SQLException {
        SelectStatementBasic s = new SelectStatementBasic();
        Table tableDisjointClass = (Table) dao.getTableByName("disjointclass");
        TableRenamed t1 = new TableRenamed("t1", tableDisjointClass);
        s.addFrom(t1);
        // The two columns are swapped under each other's names, e.g. a stored (5, 9) is selected
        // as (9, 5) and inserted unless (9, 5) already exists.
        s.addResult(t1.getColumn("classid2"), "classid1");
        s.addResult(t1.getColumn("classid1"), "classid2");
        
        SelectStatementBasic s1 = new SelectStatementBasic();
        s1.addFrom(tableDisjointClass);
        s1.addResult(tableDisjointClass.getColumn("classid1"));
        s1.addWhere(new SQLExpressionBinary(
                SQLExpressionBinary.EQUAL,
                tableDisjointClass.getColumn("classid1"),
                t1.getColumn("classid2")));
        s1.addWhere(new SQLExpressionBinary(
                SQLExpressionBinary.EQUAL,
                tableDisjointClass.getColumn("classid2"),
                t1.getColumn("classid1")));
        
        s.addWhere(new SQLExpressionUnary(
                SQLExpressionUnary.NOT,
                new SQLExpressionExists(s1)));
        // A single insert with no repeat loop; statistics on disjointclass are refreshed just
        // before it.
        dao.runStats(tableDisjointClass);
        dao.executeUpdate(new InsertStatementSubQuery(tableDisjointClass, s));
    }

    /**
     * Applies one subproperty hop to relationships: (s, p, o) with subpropertyof (p, q) gives (s,
     * q, o, 1), first in relationshipind and then in relationshiplit. Because
     * tBoxSubPropertyOfRule closes subpropertyof, this single hop also covers indirect
     * superproperties. The return value is the number of rows inserted into both tables together.
     */
    public int subPropertyOfRule() throws SQLException
    {
        /*
        \Delta(r) \cup (r,r_{1}) \cup (r_{1},r) \to r_1
        */
        int c = getSubPropertyCount(); //the count of r
        // This skips the rule when the derived-triple count equals the value saved by the last
        // run. The saved value is the count taken after that run's inserts, so it matches only if
        // the input has not changed since.
        if(c == getSubPropertyRuntimeCount()) {
            // Returning 0 means the staged scheduler counts this run as a zero run and
            // doABoxInferenceNew flags no triggered rules.
            return 0;
        }
        int n = 0;
        
        // Individual-valued and literal-valued relationships live in separate tables, so the same
        // join is built twice, once for each table.
        Table tableRelationshipIndividual = (Table)dao.getTableByName("relationshipind");
        Table tableRelationshipLiteral = (Table)dao.getTableByName("relationshiplit");
        Table tableSubPropertyOf = (Table)dao.getTableByName("subpropertyof");
        
        // Statistics on all three tables are refreshed before the statements are built;
        // getSubPropertyCount, called just above, refreshes the same tables.
        dao.runStats(tableSubPropertyOf);
        dao.runStats(tableRelationshipIndividual);
        dao.runStats(tableRelationshipLiteral);

        SelectStatementBasic s = new SelectStatementBasic();
        JoinedTableList joinedTable = new JoinedTableList();
        
        // The alias r lets the NOT EXISTS subquery read relationshipind unaliased and still
        // compare each stored row with the outer source row.
        TableRenamed tableR = new TableRenamed("r", tableRelationshipIndividual);

        joinedTable.addJoinedTable(tableR, JoinedTableList.INNER_JOIN, null);
        joinedTable.addJoinedTable(tableSubPropertyOf, JoinedTableList.INNER_JOIN,
            new SQLExpressionBinary(
                    SQLExpressionBinary.EQUAL,
                    tableR.getColumn("predicateid"),
                    tableSubPropertyOf.getColumn("subid"))
            );
        s.addFrom(joinedTable);
        
        s.addResult(tableR.getColumn("subjectid"));
        // superid is renamed predicateid so the inserted row reads (subjectid, superproperty,
        // objectid, 1).
        s.addResult(tableSubPropertyOf.getColumn("superid"), "predicateid");
        s.addResult(tableR.getColumn("objectid"));
        s.addResult(new SQLExpressionConstant(1), "inferred");

        SelectStatementBasic s1 = new SelectStatementBasic();
        s1.addFrom(tableRelationshipIndividual);
        s1.addResult(tableRelationshipIndividual.getColumn("inferred"));
        s1.addWhere(
            new SQLExpressionBinary(
                SQLExpressionBinary.EQUAL,
                tableRelationshipIndividual.getColumn("subjectid"),
                tableR.getColumn("subjectid")
            )
        );
        s1.addWhere(  
            new SQLExpressionBinary(
                SQLExpressionBinary.EQUAL,
                tableRelationshipIndividual.getColumn("objectid"),
                tableR.getColumn("objectid")
            )
        );
        // The check compares with the superproperty, so a triple already stored under q, whether
        // asserted or inferred, suppresses the insert.
        s1.addWhere(
            new SQLExpressionBinary(
                SQLExpressionBinary.EQUAL,
                tableRelationshipIndividual.getColumn("predicateid"),
                tableSubPropertyOf.getColumn("superid")
            )
        );
        s.addWhere(
                new SQLExpressionUnary(
                        SQLExpressionUnary.NOT,
                        new SQLExpressionExists(s1)
                        )
                );
        // DISTINCT merges results from different subproperties of the same q, e.g. (s, p1, o) and
        // (s, p2, o) with both p1 and p2 under q give one (s, q, o).
        s.setDistinct(true);
        n += dao.executeUpdate(new InsertStatementSubQuery(tableRelationshipIndividual, s));
        
        s = new SelectStatementBasic();
        joinedTable = new JoinedTableList();
        
        // Second pass over relationshiplit; the alias name r is reused because each statement is
        // built and executed on its own.
        tableR = new TableRenamed("r", tableRelationshipLiteral);
        
        joinedTable.addJoinedTable(tableR, JoinedTableList.INNER_JOIN, null);
        joinedTable.addJoinedTable(tableSubPropertyOf, JoinedTableList.INNER_JOIN,
            new SQLExpressionBinary(
                    SQLExpressionBinary.EQUAL,
                    tableR.getColumn("predicateid"),
                    tableSubPropertyOf.getColumn("subid"))
            );
        s.addFrom(joinedTable);
        
        s.addResult(tableR.getColumn("subjectid"));
        s.addResult(tableSubPropertyOf.getColumn("superid"), "predicateid");
        s.addResult(tableR.getColumn("objectid"));
        s.addResult(new SQLExpressionConstant(1), "inferred");

        s1 = new SelectStatementBasic();
        s1.addFrom(tableRelationshipLiteral);
        s1.addResult(tableRelationshipLiteral.getColumn("inferred"));
        s1.addWhere(
            new SQLExpressionBinary(
                SQLExpressionBinary.EQUAL,
                tableRelationshipLiteral.getColumn("subjectid"),
                tableR.getColumn("subjectid")
            )
        );
        s1.addWhere(  
            new SQLExpressionBinary(
                    SQLExpressionBinary.EQUAL,
                    tableRelationshipLiteral.getColumn("objectid"),
                    tableR.getColumn("objectid")
            )
        );
        s1.addWhere(
            new SQLExpressionBinary(
                SQLExpressionBinary.EQUAL,
                tableRelationshipLiteral.getColumn("predicateid"),
                tableSubPropertyOf.getColumn("superid")
            )
        );
        s.addWhere(
            new SQLExpressionUnary(
                    SQLExpressionUnary.NOT,
                    new SQLExpressionExists(s1)
            )
        );
        s.setDistinct(true);

        // n adds the literal-table insert to the individual-table insert, so callers see one count
        // for the whole rule.
        n += dao.executeUpdate(new InsertStatementSubQuery(tableRelationshipLiteral, s));
        
        // The runtime value is updated even when n is 0, so it always holds the derived-triple
        // count after this run's insertions.
        updateSubPropertyRuntimeCount(getSubPropertyCount());
        
        return n;
    }
    
    /**
     * Count stored by the previous run under the subPropertyOf key; subPropertyOfRule compares it
     * with getSubPropertyCount to decide whether to skip.
     */
    private int getSubPropertyRuntimeCount()
    {
        return dao.getRuntimeValue(RUNTIME_KEY_SUB_PROPERTY_OF);
    }

    /**
     * Persists the count under the subPropertyOf key; a SQLException from the DAO passes up
     * through subPropertyOfRule.
     */
    private void updateSubPropertyRuntimeCount(int count) throws SQLException
    {
        dao.updateRuntimeValue(RUNTIME_KEY_SUB_PROPERTY_OF, count);
    }

    /**
     * Counts the distinct (subject, superproperty, object) triples that one subproperty hop over
     * the relationship view yields. The DISTINCT select is wrapped as derived table t and the
     * aggregate cnt is read from it. Example: rows (a, p, b) and (a, q, b) with p and q both under
     * s count once, for (a, s, b). Whether those triples are stored yet is not checked; only the
     * current rows and hierarchy decide the count.
     */
    private int getSubPropertyCount() throws SQLException
    {
        CreatableTable tableRelationship = dao.getTableByName("relationship");
        CreatableTable tableSubPropertyOf = dao.getTableByName("subpropertyof");
        
        SelectStatementBasic s = new SelectStatementBasic();
        JoinedTableList joinedTable = new JoinedTableList();
        
        joinedTable.addJoinedTable(tableRelationship, JoinedTableList.INNER_JOIN, null);
        joinedTable.addJoinedTable(tableSubPropertyOf, JoinedTableList.INNER_JOIN, 
            new SQLExpressionBinary(
                    SQLExpressionBinary.EQUAL,
                    tableRelationship.getColumn("predicateid"),
                    tableSubPropertyOf.getColumn("subid")));
        s.addFrom(joinedTable);
        
        s.addResult(tableRelationship.getColumn("subjectid"));
        s.addResult(tableSubPropertyOf.getColumn("superid"), "predicateid");
        s.addResult(tableRelationship.getColumn("objectid"));
        s.setDistinct(true);
        SelectStatementBasic s1 = new SelectStatementBasic();
        s1.addFrom(new TableSubQuery("t", s));
        s1.addResult(new SQLExpressionAggregate(), "cnt");
        // Statistics are refreshed by table name on subpropertyof and on relationshipind and
        // relationshiplit, the two tables subPropertyOfRule writes.
        dao.runStats("subpropertyof");
        dao.runStats("relationshipind");
        dao.runStats("relationshiplit");
        ResultSet rs = dao.executeQuery(s1);
        // The first column of the first row is read as the count, and the result set is closed
        // before returning.
        rs.next();
        int c = rs.getInt(1);
        rs.close();
        return c;
    }

    /**
     * For each inversepropertyof row (p1, p2), a relationship (a, p1, b) yields (b, p2, a). The
     * DAO keeps each pair both ways, so both directions are applied; only relationshipind is read.
     */
    public int inversePropertyOfRule() throws SQLException
    {
        // The alias r is the source row, and the unaliased table in the NOT EXISTS subquery checks
        // for the reversed triple. Example: inversepropertyof (7, 8) and (a, 7, b) insert (b, 8,
        // a) unless it is already stored.
        Table tableRelationship = (Table)dao.getTableByName("relationshipind");
        Table tableInversePropertyOf = (Table)dao.getTableByName("inversepropertyof");
        
        TableRenamed tableR = new TableRenamed("r", tableRelationship); 
        
        SelectStatementBasic s = new SelectStatementBasic();
        JoinedTableList joinedTable = new JoinedTableList();
        
        joinedTable.addJoinedTable(tableR, JoinedTableList.INNER_JOIN, null);
        joinedTable.addJoinedTable(tableInversePropertyOf, JoinedTableList.INNER_JOIN, 
            new SQLExpressionBinary(
                    SQLExpressionBinary.EQUAL,
                    tableR.getColumn("predicateid"),
                    tableInversePropertyOf.getColumn("propertyid1")));
        s.addFrom(joinedTable);

        // Subject and object trade places and propertyid2 becomes the predicate, so each source
        // row is selected as (objectid, propertyid2, subjectid, 1).
        s.addResult(tableR.getColumn("objectid"), "subjectid");
        s.addResult(tableInversePropertyOf.getColumn("propertyid2"), "predicateid");
        s.addResult(tableR.getColumn("subjectid"), "objectid");
        s.addResult(new SQLExpressionConstant(1), "inferred");

        SelectStatementBasic s1 = new SelectStatementBasic();
        s1.addFrom(tableRelationship);
        s1.addResult(tableRelationship.getColumn("inferred"));
        s1.addWhere(
            new SQLExpressionBinary(
                SQLExpressionBinary.EQUAL,
                tableRelationship.getColumn("subjectid"),
                tableR.getColumn("objectid")
            )
        );
        s1.addWhere(  
            new SQLExpressionBinary(
                    SQLExpressionBinary.EQUAL,
                    tableRelationship.getColumn("objectid"),
                    tableR.getColumn("subjectid")
            )
        );
        s1.addWhere(
            new SQLExpressionBinary(
                SQLExpressionBinary.EQUAL,
                tableRelationship.getColumn("predicateid"),
                tableInversePropertyOf.getColumn("propertyid2")
            )
        );
        s.addWhere(
            new SQLExpressionUnary(
                    SQLExpressionUnary.NOT,
                    new SQLExpressionExists(s1)
            )
        );
        // DISTINCT collapses duplicates, such as repeated inversepropertyof rows that map one
        // source row to the same reversed triple.
        s.setDistinct(true);
        dao.runStats(tableInversePropertyOf);
        dao.runStats(tableRelationship);
        // Statistics on both tables are refreshed just before the insert, and its row count is
        // returned as the rule's result.
        return dao.executeUpdate(new InsertStatementSubQuery(tableRelationship, s));
    }

    /**
     * Computes the transitive closure of each transitive property on scratch tables, then copies
     * the new triples into relationshipind. tempr collects the transitive relationships and grows
     * as paths are found, while temp0_ and temp1_ take turns holding the paths found in the latest
     * round. Example: a-b, b-c and c-d under one transitive p give a-c and b-d in round one and
     * a-d in round two; round three finds nothing new, so three rows are inserted.
     */
    private int transitivePropertyRule() throws SQLException
    {
        Table tableTempR = (Table)dao.getTableByName("tempr");
        Table[] tableTemp = new Table[] {
                (Table)dao.getTableByName("temp0_"), 
                (Table)dao.getTableByName("temp1_")
        };
        
        // Rows written into tempr by an earlier call stay there until this clear.
        clearTempTable(tableTempR);
        
        Table tableRelationship = (Table)dao.getTableByName("relationshipind");
        Table tableProperty = (Table)dao.getTableByName("property");
        
        // relationships whose property type flags mark it as transitive
        SelectStatementBasic s3 = new SelectStatementBasic();
        // Two tables listed without a join object give a cross product that the WHERE clauses
        // below narrow down.
        s3.addFrom(tableRelationship);
        s3.addFrom(tableProperty);
        s3.addResult(tableRelationship.getColumn("subjectid"));
        s3.addResult(tableRelationship.getColumn("predicateid"));
        s3.addResult(tableRelationship.getColumn("objectid"));
        s3.addWhere(
                new SQLExpressionBinary(
                        SQLExpressionBinary.EQUAL,
                        tableRelationship.getColumn("predicateid"),
                        tableProperty.getColumn("id")
                        )
                );
        // type MOD 2 >= 1 holds only for odd type values, e.g. 3 passes and 2 does not;
        // predicateid = property.id ties each relationship to its property row.
        s3.addWhere(
                new SQLExpressionBinary(
                        SQLExpressionBinary.GREATER_OR_EQUAL,
                        new SQLExpressionBinary(
                                SQLExpressionBinary.MOD,
                                tableProperty.getColumn("type"),
                                new SQLExpressionConstant(2)
                        ),
                        new SQLExpressionConstant(1)
                )
        );
        dao.runStats(tableProperty);
        dao.runStats(tableRelationship);
        dao.runStats(tableTempR);
        // c counts the transitive relationships now stored, asserted and inferred together,
        // because relationshipind already holds rows inferred by earlier runs.
        int c = dao.executeUpdate(new InsertStatementSubQuery(tableTempR, s3)); //count of r

        // If c equals the c + n stored by the previous run, the rule returns 0 without
        // recomputing. In the example above that run stores 3 + 3 = 6; if no transitive
        // relationship changes, the next call also counts 6 and skips.
        if(c == getTransitiveRuntimeCount()) {
            return 0;
        }
        
        // tableIndex picks the frontier table being read; 1 - tableIndex is the one being filled.
        int tableIndex = 0;
        
        // Both frontier tables are emptied so paths left by an earlier call cannot join in.
        clearTempTable(tableTemp[0]);
        clearTempTable(tableTemp[1]);

        SelectStatementBasic s = new SelectStatementBasic();
        s.addFrom(tableTempR);
        s.addResult(tableTempR.getColumn("subjectid"));
        s.addResult(tableTempR.getColumn("predicateid"));
        s.addResult(tableTempR.getColumn("objectid"));
        dao.runStats(tableTempR);
        dao.runStats(tableTemp[tableIndex]);
        // The first frontier is every transitive relationship, i.e. all paths of length one.
        dao.executeUpdate(new InsertStatementSubQuery(tableTemp[tableIndex], s));
        
        // Each round joins tempr with the current frontier on tempr.objectid = frontier.subjectid
        // and equal predicates, writing (tempr.subjectid, predicate, frontier.objectid) into the
        // other scratch table. The old frontier is then emptied, the indexes swap, and only
        // triples missing from tempr are appended to it. For a cycle a-b, b-a, round two yields
        // only triples already in tempr, so the loop stops.
        do {
            s = new SelectStatementBasic();
            s.addFrom(tableTempR);
            s.addFrom(tableTemp[tableIndex]);
            s.addResult(tableTempR.getColumn("subjectid"));
            s.addResult(tableTempR.getColumn("predicateid"));
            s.addResult(tableTemp[tableIndex].getColumn("objectid"));
            s.addWhere(new SQLExpressionBinary(
                    SQLExpressionBinary.EQUAL,
                    tableTempR.getColumn("objectid"),
                    tableTemp[tableIndex].getColumn("subjectid")));
            // Requiring equal predicateid keeps each path within one property, so a chain that
            // mixes two transitive properties is not joined.
            s.addWhere(new SQLExpressionBinary(
                    SQLExpressionBinary.EQUAL,
                    tableTempR.getColumn("predicateid"),
                    tableTemp[tableIndex].getColumn("predicateid")));
            // DISTINCT keeps a triple reachable through several intermediate nodes to a single
            // frontier row.
            s.setDistinct(true);
            dao.runStats(tableTempR);
            dao.runStats(tableTemp[0]);
            dao.runStats(tableTemp[1]);
            
            dao.executeUpdate(new InsertStatementSubQuery(tableTemp[1-tableIndex], s));
            // The frontier just read is emptied before the swap, so the next round writes into an
            // empty table.
            clearTempTable(tableTemp[tableIndex]);
            tableIndex = 1-tableIndex;
            
            s = new SelectStatementBasic();
            s.addFrom(tableTemp[tableIndex]);
            s.addResult(tableTemp[tableIndex].getColumn("subjectid"));
            s.addResult(tableTemp[tableIndex].getColumn("predicateid"));
            s.addResult(tableTemp[tableIndex].getColumn("objectid"));
            SelectStatementBasic s1 = new SelectStatementBasic();
            s1.addFrom(tableTempR);
            s1.addResult(tableTempR.getColumn("predicateid"));
            s1.addWhere(
                new SQLExpressionBinary(
                    SQLExpressionBinary.EQUAL,
                    tableTempR.getColumn("subjectid"),
                    tableTemp[tableIndex].getColumn("subjectid")
                )
            );
            s1.addWhere(
                new SQLExpressionBinary(
                    SQLExpressionBinary.EQUAL,
                    tableTempR.getColumn("predicateid"),
                    tableTemp[tableIndex].getColumn("predicateid")
                )
            );
            s1.addWhere(
                new SQLExpressionBinary(
                    SQLExpressionBinary.EQUAL,
                    tableTempR.getColumn("objectid"),
                    tableTemp[tableIndex].getColumn("objectid")
                )
            );
            s.addWhere(
                new SQLExpressionUnary(
                    SQLExpressionUnary.NOT,
                    new SQLExpressionExists(s1)
                )
            );
            dao.runStats(tableTempR);
            dao.runStats(tableTemp[tableIndex]);
            // rows is the number of new triples appended to tempr in this round.
            int rows = dao.executeUpdate(new InsertStatementSubQuery(tableTempR, s));
            // 0 new triples means the closure is complete for this call, so the loop exits.
            if(rows<=0) break;
        } while(true);
        
        // Final step: each tempr triple not already in relationshipind is inserted with inferred =
        // 1, which skips the original stated rows and earlier inferred ones.
        s = new SelectStatementBasic();
        s.addFrom(tableTempR);
        s.addResult(tableTempR.getColumn("subjectid"));
        s.addResult(tableTempR.getColumn("predicateid"));
        s.addResult(tableTempR.getColumn("objectid"));
        s.addResult(new SQLExpressionConstant(1), "inferred");
        
        SelectStatementBasic s1 = new SelectStatementBasic();
        s1.addFrom(tableRelationship);
        s1.addResult(tableRelationship.getColumn("inferred"));
        s1.addWhere(
            new SQLExpressionBinary(
                SQLExpressionBinary.EQUAL,
                tableRelationship.getColumn("subjectid"),
                tableTempR.getColumn("subjectid")
            )
        );
        s1.addWhere(
                new SQLExpressionBinary(
                        SQLExpressionBinary.EQUAL,
                        tableRelationship.getColumn("predicateid"),
                        tableTempR.getColumn("predicateid")
                )
        );
        s1.addWhere(
            new SQLExpressionBinary(
                SQLExpressionBinary.EQUAL,
                tableRelationship.getColumn("objectid"),
                tableTempR.getColumn("objectid")
            )
        );
        s.addWhere(
            new SQLExpressionUnary(
                    SQLExpressionUnary.NOT,
                    new SQLExpressionExists(s1)
            )
        );
        
        dao.runStats(tableTempR);
        // n counts only the triples new to relationshipind.
        int n = dao.executeUpdate(new InsertStatementSubQuery(tableRelationship, s));
        
        // Stores c + n, which is what the next call's c will be if no transitive relationship
        // changes in between, because that count includes the n rows inserted now.
        updateTransitiveRuntimeCount(c + n);
        
        return n;
    }

    /**
     * Value stored under the transitive key by updateTransitiveRuntimeCount.
     */
    private int getTransitiveRuntimeCount()
    {
        return dao.getRuntimeValue(RUNTIME_KEY_TRANSITIVE);
    }

    private void updateTransitiveRuntimeCount(int count) throws SQLException
    {
        dao.updateRuntimeValue(RUNTIME_KEY_TRANSITIVE, count);
    }

    /**
     * Empties a scratch table through a DeleteStatement built from the table alone; used for tempr
     * and the two frontier tables.
     */
    private void clearTempTable(Table tempTable) throws SQLException
    {
        dao.executeUpdate(new DeleteStatement(tempTable));
    }

    /**
     * For each property the DAO reports as symmetric and object-valued, inserts the mirror (o, p,
     * s) of every (s, p, o) in relationshipind unless the mirror is stored. One statement runs per
     * property with the property id inlined as a constant, e.g. p = 4 and (a, 4, b) give (b, 4,
     * a). Returns 0 without touching a table when no property qualifies.
     */
    public int symmetricPropertyRule() throws SQLException
    {
        ArrayList pList = new ArrayList();
        Iterator iter = dao.listProperties().iterator();
        while (iter.hasNext()) {
            Property p = (Property) iter.next();
            if (p.isSymmetric() && p.isObjectProperty()) {
                pList.add(p);
            }
        }
        int count = 0;
        if(pList.size() > 0) {
            Table tableRelationship = (Table)dao.getTableByName("relationshipind");
            // Source rows are read through alias r so the NOT EXISTS subquery can use the
            // unaliased table for the mirror check.
            TableRenamed tableR = new TableRenamed("r", tableRelationship);
            for(int i=0; i<pList.size(); i++) {
                int pID = ((Property)pList.get(i)).getID();
                
                SelectStatementBasic s = new SelectStatementBasic();
                s.addFrom(tableR);
                s.addResult(tableR.getColumn("objectid"), "subjectid");
                s.addResult(new SQLExpressionConstant(pID), "predicateid");
                s.addResult(tableR.getColumn("subjectid"), "objectid");
                s.addResult(new SQLExpressionConstant(1), "inferred");
                s.addWhere(
                    new SQLExpressionBinary(
                            SQLExpressionBinary.EQUAL,
                            tableR.getColumn("predicateid"),
                            new SQLExpressionConstant(pID)
                    )
                );
                SelectStatementBasic s1 = new SelectStatementBasic();
                s1.addFrom(tableRelationship);
                s1.addResult(tableRelationship.getColumn("inferred"));
                s1.addWhere(
                    new SQLExpressionBinary(
                        SQLExpressionBinary.EQUAL,
                        tableRelationship.getColumn("subjectid"),
                        tableR.getColumn("objectid")
                    )
                );
                s1.addWhere(  
                    new SQLExpressionBinary(
                            SQLExpressionBinary.EQUAL,
                            tableRelationship.getColumn("predicateid"),
                            new SQLExpressionConstant(pID)
                    )
                );
                s1.addWhere(
                    new SQLExpressionBinary(
                        SQLExpressionBinary.EQUAL,
                        tableRelationship.getColumn("objectid"),
                        tableR.getColumn("subjectid")
                    )
                );
                s.addWhere(
                    new SQLExpressionUnary(
                            SQLExpressionUnary.NOT,
                            new SQLExpressionExists(s1)
                    )
                );
                // Statistics are refreshed before each property's insert, since the previous
                // property's insert may have grown the table.
                dao.runStats(tableRelationship);
                count += dao.executeUpdate(new InsertStatementSubQuery(tableRelationship, s));
            }
            return count;
        }
        return count;
    }

    /**
     * Types the subject of each relationship whose property has a domain: (s, p, o) with domain
     * (p, C) gives typeof (s, C, 1). It reads the relationship view rather than relationshipind
     * and refreshes statistics on both relationshipind and relationshiplit. Example: (a, 5, x)
     * with domain (5, 12) inserts (a, 12) unless a is already typed 12.
     */
    public int domainRule() throws SQLException
    {
        Table tableTypeOf = (Table) dao.getTableByName("typeof");
        Table tableDomain = (Table) dao.getTableByName("domain");
        View tableRelationship = (View) dao.getTableByName("relationship");
        
        SelectStatementBasic s = new SelectStatementBasic();
        s.addFrom(tableRelationship);
        s.addFrom(tableDomain);
        s.addResult(tableRelationship.getColumn("subjectid"), "individualid");
        s.addResult(tableDomain.getColumn("classid"));
        s.addResult(new SQLExpressionConstant(1), "inferred");
        s.addWhere(
            new SQLExpressionBinary(
                SQLExpressionBinary.EQUAL,
                tableRelationship.getColumn("predicateid"),
                tableDomain.getColumn("propertyid")
        ));
        
        
        SelectStatementBasic s1 = new SelectStatementBasic();
        s1.addFrom(tableTypeOf);
        s1.addResult(tableTypeOf.getColumn("inferred"));
        s1.addWhere(
                new SQLExpressionBinary(
                        SQLExpressionBinary.EQUAL,
                        tableTypeOf.getColumn("individualid"),
                        tableRelationship.getColumn("subjectid")
        ));
        s1.addWhere(
            new SQLExpressionBinary(
                SQLExpressionBinary.EQUAL,
                tableTypeOf.getColumn("classid"),
                tableDomain.getColumn("classid")
        ));
        
        s.addWhere(
            new SQLExpressionUnary(
                SQLExpressionUnary.NOT,
                new SQLExpressionExists(s1)
            )
        );

        // DISTINCT collapses several relationships of one subject under the same domain class,
        // e.g. (a, 5, x) and (a, 5, y) both give (a, 12).
        s.setDistinct(true);
        
        dao.runStats(tableDomain);
        dao.runStats(tableTypeOf);
        dao.runStats("relationshipind");
        dao.runStats("relationshiplit");
        return dao.executeUpdate(new InsertStatementSubQuery(tableTypeOf, s));
    }

    /**
     * Types the object of each individual-valued relationship whose property has a range: (s, p,
     * o) with range (p, C) gives typeof (o, C, 1). Only relationshipind is read, so literal
     * objects never get typeof rows from this rule.
     */
    public int rangeRule() throws SQLException
    {
        Table tableTypeOf = (Table)dao.getTableByName("typeof");
        Table tableRange = (Table)dao.getTableByName("range");
        Table tableRelationship = (Table)dao.getTableByName("relationshipind");
        SelectStatementBasic s = new SelectStatementBasic();
        s.addFrom(tableRelationship);
        s.addFrom(tableRange);
        // objectid is renamed individualid to fill typeof's individual column.
        s.addResult(tableRelationship.getColumn("objectid"), "individualid");
        s.addResult(tableRange.getColumn("classid"));
        s.addResult(new SQLExpressionConstant(1), "inferred"); 
        s.addWhere(
            new SQLExpressionBinary(
                SQLExpressionBinary.EQUAL,
                tableRelationship.getColumn("predicateid"),
                tableRange.getColumn("propertyid")
        ));
        SelectStatementBasic s1 = new SelectStatementBasic();
        s1.addFrom(tableTypeOf);
        s1.addResult(tableTypeOf.getColumn("inferred"));
        s1.addWhere(
                new SQLExpressionBinary(
                        SQLExpressionBinary.EQUAL,
                        tableTypeOf.getColumn("individualid"),
                        tableRelationship.getColumn("objectid")
        ));
        s1.addWhere(
            new SQLExpressionBinary(
                SQLExpressionBinary.EQUAL,
                tableTypeOf.getColumn("classid"),
                tableRange.getColumn("classid")
        ));
        s.addWhere(
            new SQLExpressionUnary(
                SQLExpressionUnary.NOT,
                new SQLExpressionExists(s1)
            )
        );

        s.setDistinct(true);
        
        dao.runStats(tableRange);
        dao.runStats(tableTypeOf);
        dao.runStats(tableRelationship);
        return dao.executeUpdate(new InsertStatementSubQuery(tableTypeOf, s));
    }

    
    /**
     * Types the subject of each relationship that matches a hasvalue restriction on both property
     * and target: (s, p, t) with hasvalue (id, p, t) gives typeof (s, id, 1), using the
     * restriction's id as the class. Like domainRule it reads the relationship view and refreshes
     * statistics on relationshipind and relationshiplit.
     */
    public int hasValueRule() throws SQLException
    {
        Table tableTypeOf = (Table)dao.getTableByName("typeof");
        CreatableTable tableRelationship = dao.getTableByName("relationship");
        Table tableHasValue = (Table)dao.getTableByName("hasvalue");
        SelectStatementBasic s = new SelectStatementBasic();
        s.addFrom(tableRelationship);
        s.addFrom(tableHasValue);
        s.addResult(tableRelationship.getColumn("subjectid"), "individualid");
        s.addResult(tableHasValue.getColumn("id"), "classid");
        s.addResult(new SQLExpressionConstant(1), "inferred");
        s.addWhere(
            new SQLExpressionBinary(
                SQLExpressionBinary.EQUAL,
                tableRelationship.getColumn("predicateid"),
                tableHasValue.getColumn("propertyid")
        ));
        // Both predicate and object must match, e.g. restriction (20, 5, 9) types a from (a, 5, 9)
        // but not from (a, 5, 8).
        s.addWhere(
            new SQLExpressionBinary(
                SQLExpressionBinary.EQUAL,
                tableRelationship.getColumn("objectid"),
                tableHasValue.getColumn("targetid")
        ));
        SelectStatementBasic s1 = new SelectStatementBasic();
        s1.addFrom(tableTypeOf);
        s1.addResult(tableTypeOf.getColumn("inferred"));
        s1.addWhere(
                new SQLExpressionBinary(
                        SQLExpressionBinary.EQUAL,
                        tableTypeOf.getColumn("individualid"),
                        tableRelationship.getColumn("subjectid")
        ));
        s1.addWhere(
            new SQLExpressionBinary(
                SQLExpressionBinary.EQUAL,
                tableTypeOf.getColumn("classid"),
                tableHasValue.getColumn("id")
        ));
        s.addWhere(
            new SQLExpressionUnary(
                SQLExpressionUnary.NOT,
                new SQLExpressionExists(s1)
            )
        );
        dao.runStats(tableTypeOf);
        dao.runStats(tableHasValue);
        dao.runStats("relationshipind");
        dao.runStats("relationshiplit");
        return dao.executeUpdate(new InsertStatementSubQuery(tableTypeOf, s));
    }

    /**
     * Every member of a hasvalue class receives the restriction's property and target as a
     * relationship. Rows are split between the two tables by how targetid compares with 0:
     * GREATER_THAN is used for relationshipind and LESSER_THAN for relationshiplit.
     */
    public int hasValueRule2() throws SQLException
    {
        // Statistics for typeof and hasvalue are refreshed once up front; both inserts below read
        // these tables and neither writes them.
        Table tableTypeOf = (Table)dao.getTableByName("typeof");
        Table tableHasValue = (Table)dao.getTableByName("hasvalue");
        int n = 0;
        dao.runStats(tableTypeOf);
        dao.runStats(tableHasValue);
        
        Table tableRelationship = (Table)dao.getTableByName("relationshipind");
        SelectStatementBasic s = new SelectStatementBasic();
        s.addFrom(tableTypeOf);
        s.addFrom(tableHasValue);
        s.addResult(tableTypeOf.getColumn("individualid"), "subjectid");
        s.addResult(tableHasValue.getColumn("propertyid"), "predicateid");
        s.addResult(tableHasValue.getColumn("targetid"), "objectid");
        s.addResult(new SQLExpressionConstant(1), "inferred");
        s.addWhere(
            new SQLExpressionBinary(
                SQLExpressionBinary.EQUAL,
                tableTypeOf.getColumn("classid"),
                tableHasValue.getColumn("id")
        ));
        // A targetid of 0 passes neither this test nor the LESSER_THAN test below, so such a
        // restriction adds no relationship.
        s.addWhere(
            new SQLExpressionBinary(
                SQLExpressionBinary.GREATER_THAN,
                tableHasValue.getColumn("targetid"),
                new SQLExpressionConstant(0)
        ));
        SelectStatementBasic s1 = new SelectStatementBasic();
        s1.addFrom(tableRelationship);
        s1.addResult(tableRelationship.getColumn("inferred"));
        s1.addWhere(
                new SQLExpressionBinary(
                        SQLExpressionBinary.EQUAL,
                        tableRelationship.getColumn("subjectid"),
                        tableTypeOf.getColumn("individualid")
        ));
        s1.addWhere(
            new SQLExpressionBinary(
                SQLExpressionBinary.EQUAL,
                tableRelationship.getColumn("predicateid"),
                tableHasValue.getColumn("propertyid")
        ));
        s1.addWhere(
            new SQLExpressionBinary(
                SQLExpressionBinary.EQUAL,
                tableRelationship.getColumn("objectid"),
                tableHasValue.getColumn("targetid")
        ));
        s.addWhere(
            new SQLExpressionUnary(
                SQLExpressionUnary.NOT,
                new SQLExpressionExists(s1)
        ));
        // Statistics on the target table are refreshed just before its insert.
        dao.runStats(tableRelationship);
        n += dao.executeUpdate(new InsertStatementSubQuery(tableRelationship, s));
        
        // Second insert: the same derivation for restrictions with negative targetid, written to
        // relationshiplit, e.g. restriction (20, 5, -3) and typeof (a, 20) give (a, 5, -3).
        tableRelationship = (Table)dao.getTableByName("relationshiplit");
        s = new SelectStatementBasic();
        s.addFrom(tableTypeOf);
        s.addFrom(tableHasValue);
        s.addResult(tableTypeOf.getColumn("individualid"), "subjectid");
        s.addResult(tableHasValue.getColumn("propertyid"), "predicateid");
        s.addResult(tableHasValue.getColumn("targetid"), "objectid");
        s.addResult(new SQLExpressionConstant(1), "inferred");
        s.addWhere(
            new SQLExpressionBinary(
                SQLExpressionBinary.EQUAL,
                tableTypeOf.getColumn("classid"),
                tableHasValue.getColumn("id")
        ));
        s.addWhere(
            new SQLExpressionBinary(
                SQLExpressionBinary.LESSER_THAN,
                tableHasValue.getColumn("targetid"),
                new SQLExpressionConstant(0)
        ));
        s1 = new SelectStatementBasic();
        s1.addFrom(tableRelationship);
        s1.addResult(tableRelationship.getColumn("inferred"));
        s1.addWhere(
                new SQLExpressionBinary(
                        SQLExpressionBinary.EQUAL,
                        tableRelationship.getColumn("subjectid"),
                        tableTypeOf.getColumn("individualid")
        ));
        s1.addWhere(
            new SQLExpressionBinary(
                SQLExpressionBinary.EQUAL,
                tableRelationship.getColumn("predicateid"),
                tableHasValue.getColumn("propertyid")
        ));
        s1.addWhere(
            new SQLExpressionBinary(
                SQLExpressionBinary.EQUAL,
                tableRelationship.getColumn("objectid"),
                tableHasValue.getColumn("targetid")
        ));
        s.addWhere(
            new SQLExpressionUnary(
                SQLExpressionUnary.NOT,
                new SQLExpressionExists(s1)
            )
        );
        dao.runStats(tableRelationship);
        n += dao.executeUpdate(new InsertStatementSubQuery(tableRelationship, s));
        
        // n holds the total of both inserts.
        return n;
    }

    /**
     * For each functional object property, two objects of the same subject become the same
     * individual: (x, p, y1) and (x, p, y2) with y1 ≠ y2 give sameindividual (y1, y2, 1). Because
     * r1 and r2 range over the same rows, both orders come out, e.g. (a, 3, b) and (a, 3, c) give
     * (b, c) and (c, b).
     */
    public int functionalRule() throws SQLException
    {                 
        ArrayList pList = new ArrayList();
        Iterator iter = dao.listProperties().iterator();
        while (iter.hasNext()) {
            Property p = (Property) iter.next();
            if (p.isFunctional() && p.isObjectProperty()) {
                pList.add(p);
            }
        }
        int count = 0;
        if(pList.size() > 0) {
            Table tableRelationship = (Table)dao.getTableByName("relationshipind");
            Table tableSameIndividual = (Table)dao.getTableByName("sameindividual");
            TableRenamed tableR1 = new TableRenamed("r1", tableRelationship);
            TableRenamed tableR2 = new TableRenamed("r2", tableRelationship);
            // relationshipind is not written here, so its statistics are refreshed once before the
            // loop, while sameindividual grows and is refreshed for each property.
            dao.runStats(tableRelationship);
            for(int i=0; i<pList.size(); i++) {
                int pID = ((Property)pList.get(i)).getID();
                
                SelectStatementBasic s = new SelectStatementBasic();
                s.addFrom(tableR1);
                s.addFrom(tableR2);
                s.addResult(tableR1.getColumn("objectid"), "individualid1");
                s.addResult(tableR2.getColumn("objectid"), "individualid2");
                s.addResult(new SQLExpressionConstant(1), "inferred");
                s.addWhere(
                    new SQLExpressionBinary(
                        SQLExpressionBinary.EQUAL,
                        tableR1.getColumn("predicateid"),
                        new SQLExpressionConstant(pID)
                ));
                s.addWhere(
                    new SQLExpressionBinary(
                        SQLExpressionBinary.EQUAL,
                        tableR2.getColumn("predicateid"),
                        new SQLExpressionConstant(pID)
                ));
                s.addWhere(
                    new SQLExpressionBinary(
                        SQLExpressionBinary.EQUAL,
                        tableR1.getColumn("subjectid"),
                        tableR2.getColumn("subjectid")
                ));
                // NOT_EQUAL drops the pairing of a row with itself, which would give (y, y).
                s.addWhere(
                    new SQLExpressionBinary(
                        SQLExpressionBinary.NOT_EQUAL,
                        tableR1.getColumn("objectid"),
                        tableR2.getColumn("objectid")
                ));
                
                SelectStatementBasic s1 = new SelectStatementBasic();
                s1.addFrom(tableSameIndividual);
                s1.addResult(tableSameIndividual.getColumn("inferred"));
                s1.addWhere(
                        new SQLExpressionBinary(
                                SQLExpressionBinary.EQUAL,
                                tableSameIndividual.getColumn("individualid1"),
                                tableR1.getColumn("objectid")
                ));
                s1.addWhere(
                    new SQLExpressionBinary(
                        SQLExpressionBinary.EQUAL,
                        tableSameIndividual.getColumn("individualid2"),
                        tableR2.getColumn("objectid")
                ));
                s.addWhere(
                    new SQLExpressionUnary(
                        SQLExpressionUnary.NOT,
                        new SQLExpressionExists(s1)
                    )
                );
            
                s.setDistinct(true);
                
                dao.runStats(tableSameIndividual);
                count += dao.executeUpdate(new InsertStatementSubQuery(tableSameIndividual, s));
            }
            return count;
        }
        return count;
    }

    /**
     * Inverse functional properties identify subjects that share an object: (x1, p, y) and (x2, p,
     * y) with x1 ≠ x2 give sameindividual (x1, x2, 1) and, from the swapped pairing, (x2, x1, 1).
     * Object properties are matched in relationshipind and datatype properties in relationshiplit,
     * on equal objectid in both. A property that is neither kind is ignored.
     */
    public int inverseFunctionalRule() throws SQLException
    {
        ArrayList opList = new ArrayList();
        ArrayList dpList = new ArrayList();
        Iterator iter = dao.listProperties().iterator();
        while (iter.hasNext()) {
            Property p = (Property) iter.next();
            if (p.isInverseFunctional()) {
                if(p.isObjectProperty()) opList.add(p);
                else if(p.isDatatypeProperty()) dpList.add(p);
            }
        }
        Table tableSameIndividual = (Table)dao.getTableByName("sameindividual");
        int count = 0;
        // One insert per inverse functional object property, each with that property's id inlined
        // as a constant.
        if(opList.size() > 0) {
            Table tableRelationship = (Table)dao.getTableByName("relationshipind");
            TableRenamed tableR1 = new TableRenamed("r1", tableRelationship);
            TableRenamed tableR2 = new TableRenamed("r2", tableRelationship);
            // relationshipind is only read in this branch, so its statistics are refreshed once
            // before the loop.
            dao.runStats(tableRelationship);
            for(int i=0; i<opList.size(); i++) {
                int pID = ((Property)opList.get(i)).getID();
                
                SelectStatementBasic s = new SelectStatementBasic();
                s.addFrom(tableR1);
                s.addFrom(tableR2);
                s.addResult(tableR1.getColumn("subjectid"), "individualid1");
                s.addResult(tableR2.getColumn("subjectid"), "individualid2");
                s.addResult(new SQLExpressionConstant(1), "inferred");
                s.addWhere(
                    new SQLExpressionBinary(
                        SQLExpressionBinary.EQUAL,
                        tableR1.getColumn("predicateid"),
                        new SQLExpressionConstant(pID)
                ));
                s.addWhere(
                    new SQLExpressionBinary(
                        SQLExpressionBinary.EQUAL,
                        tableR2.getColumn("predicateid"),
                        new SQLExpressionConstant(pID)
                ));
                s.addWhere(
                    new SQLExpressionBinary(
                        SQLExpressionBinary.EQUAL,
                        tableR1.getColumn("objectid"),
                        tableR2.getColumn("objectid")
                ));
                s.addWhere(
                    new SQLExpressionBinary(
                        SQLExpressionBinary.NOT_EQUAL,
                        tableR1.getColumn("subjectid"),
                        tableR2.getColumn("subjectid")
                ));
                
                SelectStatementBasic s1 = new SelectStatementBasic();
                s1.addFrom(tableSameIndividual);
                s1.addResult(tableSameIndividual.getColumn("inferred"));
                s1.addWhere(
                        new SQLExpressionBinary(
                                SQLExpressionBinary.EQUAL,
                                tableSameIndividual.getColumn("individualid1"),
                                tableR1.getColumn("subjectid")
                ));
                s1.addWhere(
                    new SQLExpressionBinary(
                        SQLExpressionBinary.EQUAL,
                        tableSameIndividual.getColumn("individualid2"),
                        tableR2.getColumn("subjectid")
                ));
                s.addWhere(
                    new SQLExpressionUnary(
                        SQLExpressionUnary.NOT,
                        new SQLExpressionExists(s1)
                    )
                );
                
                s.setDistinct(true);
                
                dao.runStats(tableSameIndividual);
                count += dao.executeUpdate(new InsertStatementSubQuery(tableSameIndividual, s));
            }
        }
        // The datatype branch repeats the object branch against relationshiplit; count carries the
        // total of both branches.
        if(dpList.size() > 0) {
            Table tableRelationship = (Table)dao.getTableByName("relationshiplit");
            TableRenamed tableR1 = new TableRenamed("r1", tableRelationship);
            TableRenamed tableR2 = new TableRenamed("r2", tableRelationship);
            dao.runStats(tableRelationship);
            for(int i=0; i<dpList.size(); i++) {
                int pID = ((Property)dpList.get(i)).getID();
                
                SelectStatementBasic s = new SelectStatementBasic();
                s.addFrom(tableR1);
                s.addFrom(tableR2);
                s.addResult(tableR1.getColumn("subjectid"), "individualid1");
                s.addResult(tableR2.getColumn("subjectid"), "individualid2");
                s.addResult(new SQLExpressionConstant(1), "inferred");
                s.addWhere(
                    new SQLExpressionBinary(
                        SQLExpressionBinary.EQUAL,
                        tableR1.getColumn("predicateid"),
                        new SQLExpressionConstant(pID)
                ));
                s.addWhere(
                    new SQLExpressionBinary(
                        SQLExpressionBinary.EQUAL,
                        tableR2.getColumn("predicateid"),
                        new SQLExpressionConstant(pID)
                ));
                s.addWhere(
                    new SQLExpressionBinary(
                        SQLExpressionBinary.EQUAL,
                        tableR1.getColumn("objectid"),
                        tableR2.getColumn("objectid")
                ));
                s.addWhere(
                    new SQLExpressionBinary(
                        SQLExpressionBinary.NOT_EQUAL,
                        tableR1.getColumn("subjectid"),
                        tableR2.getColumn("subjectid")
                ));
                
                SelectStatementBasic s1 = new SelectStatementBasic();
                s1.addFrom(tableSameIndividual);
                s1.addResult(tableSameIndividual.getColumn("inferred"));
                s1.addWhere(
                        new SQLExpressionBinary(
                                SQLExpressionBinary.EQUAL,
                                tableSameIndividual.getColumn("individualid1"),
                                tableR1.getColumn("subjectid")
                ));
                s1.addWhere(
                    new SQLExpressionBinary(
                        SQLExpressionBinary.EQUAL,
                        tableSameIndividual.getColumn("individualid2"),
                        tableR2.getColumn("subjectid")
                ));
                s.addWhere(
                    new SQLExpressionUnary(
                        SQLExpressionUnary.NOT,
                        new SQLExpressionExists(s1)
                    )
                );
                
                s.setDistinct(true);
                
                dao.runStats(tableSameIndividual);
                count += dao.executeUpdate(new InsertStatementSubQuery(tableSameIndividual, s));
            }
            return count;
        }
        return count;
    }

    /**
     * For each max-cardinality class with cardinality 1, equates the distinct objects a member has
     * under the restricted property: typeof (x, C), (x, p, y1) and (x, p, y2) with y1 ≠ y2 give
     * sameindividual (y1, y2, 1). Classes with any other cardinality are skipped. One INSERT is
     * built, and its two constants are rebound for each class instead of being rebuilt.
     */
    public int maxCardinalityRule() throws SQLException
    {   
        List classList = dao.listMaxCardinalityClasses();  
        // An empty class list returns 0 before any table lookup or statistics refresh.
        if(classList.size() == 0) return 0;
        
        Table tableRelationship = (Table)dao.getTableByName("relationshipind");
        Table tableTypeOf = (Table)dao.getTableByName("typeof");
        Table tableSameIndividual = (Table)dao.getTableByName("sameindividual");
        TableRenamed tableR1 = new TableRenamed("r1", tableRelationship);
        TableRenamed tableR2 = new TableRenamed("r2", tableRelationship);
        // Placeholders for the class id and the property id; their initial 0 is replaced through
        // setValue before each execution.
        SQLExpressionConstant para1 = new SQLExpressionConstant(0);
        SQLExpressionConstant para2 = new SQLExpressionConstant(0);
        dao.runStats(tableRelationship);
        dao.runStats(tableTypeOf);
        
        SelectStatementBasic s = new SelectStatementBasic();
        s.addFrom(tableR1);
        s.addFrom(tableR2);
        s.addFrom(tableTypeOf);
        s.addResult(tableR1.getColumn("objectid"), "individualid1");
        s.addResult(tableR2.getColumn("objectid"), "individualid2");
        s.addResult(new SQLExpressionConstant(1), "inferred");
        s.addWhere(
            new SQLExpressionBinary(
                SQLExpressionBinary.EQUAL,
                tableR1.getColumn("subjectid"),
                tableR2.getColumn("subjectid")
        ));
        // Equal predicates plus the para2 test below hold both rows to the restricted property.
        s.addWhere(
            new SQLExpressionBinary(
                SQLExpressionBinary.EQUAL,
                tableR1.getColumn("predicateid"),
                tableR2.getColumn("predicateid")
        ));
        s.addWhere(
            new SQLExpressionBinary(
                SQLExpressionBinary.NOT_EQUAL,
                tableR1.getColumn("objectid"),
                tableR2.getColumn("objectid")
        ));
        s.addWhere(
            new SQLExpressionBinary(
                SQLExpressionBinary.EQUAL,
                tableR1.getColumn("subjectid"),
                tableTypeOf.getColumn("individualid")
        ));
        s.addWhere(
            new SQLExpressionBinary(
                SQLExpressionBinary.EQUAL,
                tableTypeOf.getColumn("classid"),
                para1
        ));
        s.addWhere(
            new SQLExpressionBinary(
                SQLExpressionBinary.EQUAL,
                tableR1.getColumn("predicateid"),
                para2
        ));
        SelectStatementBasic s1 = new SelectStatementBasic();
        s1.addFrom(tableSameIndividual);
        s1.addResult(tableSameIndividual.getColumn("inferred"));
        s1.addWhere(
                new SQLExpressionBinary(
                        SQLExpressionBinary.EQUAL,
                        tableSameIndividual.getColumn("individualid1"),
                        tableR1.getColumn("objectid")
        ));
        s1.addWhere(
            new SQLExpressionBinary(
                SQLExpressionBinary.EQUAL,
                tableSameIndividual.getColumn("individualid2"),
                tableR2.getColumn("objectid")
        ));
        s.addWhere(
            new SQLExpressionUnary(
                SQLExpressionUnary.NOT,
                new SQLExpressionExists(s1)
            )
        );
        s.setDistinct(true);
        InsertStatementSubQuery is = new InsertStatementSubQuery(tableSameIndividual, s);
        // para1 is registered first and para2 second, matching the indexes 0 and 1 passed to
        // setValue in the loop.
        is.registerParameter(para1);
        is.registerParameter(para2);
        int count = 0;
        Iterator it = classList.iterator();
        while(it.hasNext()) {
            CardinalityConcept cc = (CardinalityConcept)it.next();
            // Rows are derived only for cardinality 1, e.g. class 30 restricting property 6 to at
            // most one value: typeof (a, 30), (a, 6, b) and (a, 6, c) give (b, c) and (c, b).
            if(cc.getCardinality() == 1) {
                is.setValue(0, cc.getID());
                is.setValue(1, cc.getProperty().getID());
                dao.runStats(tableSameIndividual);
                count += dao.executeUpdate(is);
            }
        }
        return count;
    }

    /**
     * For each min-cardinality class with cardinality 1, makes any subject with a relationship
     * under the restricted property a member: (x, p, o) gives typeof (x, C, 1). It reads the
     * relationship view and uses the same bound-parameter pattern as maxCardinalityRule, with
     * para1 serving both as the inserted classid and inside the existence check.
     */
    public int minCardinalityRule() throws SQLException
    {   
        List classList = dao.listMinCardinalityClasses();   
        if(classList.size() == 0) return 0;
        
        CreatableTable tableRelationship = dao.getTableByName("relationship");
        Table tableTypeOf = (Table)dao.getTableByName("typeof");
        SQLExpressionConstant para1 = new SQLExpressionConstant(0);
        SQLExpressionConstant para2 = new SQLExpressionConstant(0);
        // Statistics are refreshed by name on relationshipind and relationshiplit, while the
        // statement itself reads the relationship view.
        dao.runStats("relationshipind");
        dao.runStats("relationshiplit");
        
        SelectStatementBasic s = new SelectStatementBasic();
        s.addFrom(tableRelationship);
        s.addResult(tableRelationship.getColumn("subjectid"), "individualid");
        // para1 is selected as the classid value, so the constant bound by setValue is what gets
        // inserted, e.g. class 31 with property 6 and (a, 6, x) give typeof (a, 31).
        s.addResult(para1, "classid");
        s.addResult(new SQLExpressionConstant(1), "inferred");
        s.addWhere(
            new SQLExpressionBinary(
                SQLExpressionBinary.EQUAL,
                tableRelationship.getColumn("predicateid"),
                para2
        ));
        SelectStatementBasic s1 = new SelectStatementBasic();
        s1.addFrom(tableTypeOf);
        s1.addResult(tableTypeOf.getColumn("inferred"));
        s1.addWhere(
                new SQLExpressionBinary(
                        SQLExpressionBinary.EQUAL,
                        tableTypeOf.getColumn("individualid"),
                        tableRelationship.getColumn("subjectid")
        ));
        s1.addWhere(
            new SQLExpressionBinary(
                SQLExpressionBinary.EQUAL,
                tableTypeOf.getColumn("classid"),
                para1
        ));
        s.addWhere(
            new SQLExpressionUnary(
                SQLExpressionUnary.NOT,
                new SQLExpressionExists(s1)
            )
        );
        // DISTINCT keeps one row per subject when it has several relationships under the property.
        s.setDistinct(true);
        InsertStatementSubQuery is = new InsertStatementSubQuery(tableTypeOf, s);
        is.registerParameter(para1);
        is.registerParameter(para2);
        int count = 0;
        Iterator it = classList.iterator();
        while(it.hasNext()) {
            CardinalityConcept cc = (CardinalityConcept)it.next();
            // Other cardinalities are skipped, e.g. a minimum of 2 adds nothing.
            if(cc.getCardinality() == 1) {
                is.setValue(0, cc.getID());
                is.setValue(1, cc.getProperty().getID());
                dao.runStats(tableTypeOf);
                count += dao.executeUpdate(is);
            }
        }
        return count;
    }

    public int sameAsTypeRule() throws SQLException
    {
        /*
        \Delta(t_1) \cup \Delta(t_2) \cup (t_1, \equiv) \to \tau_2
        */
        Table tableTypeOf = (Table)dao.getTableByName("typeof");
        // Copies class membership across sameindividual: typeof (i1, C) with sameindividual (i1,
        // i2) gives typeof (i2, C, 1). Only the individualid1 to individualid2 direction is read,
        // so the reverse direction depends on sameindividual holding both orders, which
        // sameAsSymmetricRule supplies.
        Table tableSameIndividual = (Table)dao.getTableByName("sameindividual");
        // The alias t is the membership being copied, and the unaliased typeof in NOT EXISTS
        // checks whether i2 already has it.
        TableRenamed tableT = new TableRenamed("t", tableTypeOf);
        
        SelectStatementBasic s = new SelectStatementBasic();
        s.addFrom(tableSameIndividual);
        s.addFrom(tableT);
        s.addResult(tableSameIndividual.getColumn("individualid2"), "individualid");
        s.addResult(tableT.getColumn("classid"));
        s.addResult(new SQLExpressionConstant(1), "inferred");
        s.addWhere(
            new SQLExpressionBinary(
                SQLExpressionBinary.EQUAL,
                tableT.getColumn("individualid"),
                tableSameIndividual.getColumn("individualid1")
        ));
        SelectStatementBasic s1 = new SelectStatementBasic();
        s1.addFrom(tableTypeOf);
        s1.addResult(tableTypeOf.getColumn("inferred"));
        s1.addWhere(
                new SQLExpressionBinary(
                        SQLExpressionBinary.EQUAL,
                        tableTypeOf.getColumn("individualid"),
                        tableSameIndividual.getColumn("individualid2")
        ));
        s1.addWhere(
            new SQLExpressionBinary(
                SQLExpressionBinary.EQUAL,
                tableTypeOf.getColumn("classid"),
                tableT.getColumn("classid")
        ));
        
        s.addWhere(
            new SQLExpressionUnary(
                SQLExpressionUnary.NOT,
                new SQLExpressionExists(s1)
            )
        );

        // DISTINCT collapses one class reached from several individuals equal to i2, e.g. same (a,
        // c) and (b, c) with a and b both typed 7 give one (c, 7).
        s.setDistinct(true);
        
        dao.runStats(tableTypeOf);
        dao.runStats(tableSameIndividual);
        return dao.executeUpdate(new InsertStatementSubQuery(tableTypeOf, s));
    }

    /**
     * Moves relationships across sameindividual (i1, i2) in three inserts: i1 as subject in
     * relationshipind, i1 as object in relationshipind, and i1 as subject in relationshiplit.
     * Literal objects are not individuals, so relationshiplit gets no object replacement. Example:
     * same (a, b) with (a, 4, c) and (c, 4, a) inserts (b, 4, c) and (c, 4, b).
     */
    public int sameAsRelationshipRule() throws SQLException
    {
        Table tableSameIndividual = (Table)dao.getTableByName("sameindividual");
        int n = 0;
        // sameindividual is only read here, so its statistics are refreshed once.
        dao.runStats(tableSameIndividual);
        
        Table tableRelationship = (Table)dao.getTableByName("relationshipind");
        TableRenamed tableR = new TableRenamed("r", tableRelationship);
        
        SelectStatementBasic s = new SelectStatementBasic();
        s.addFrom(tableSameIndividual);
        s.addFrom(tableR);
        s.addResult(tableSameIndividual.getColumn("individualid2"), "subjectid");
        s.addResult(tableR.getColumn("predicateid"));
        s.addResult(tableR.getColumn("objectid"));
        s.addResult(new SQLExpressionConstant(1), "inferred");
        s.addWhere(
            new SQLExpressionBinary(
                SQLExpressionBinary.EQUAL,
                tableR.getColumn("subjectid"),
                tableSameIndividual.getColumn("individualid1")
        ));
        SelectStatementBasic s1 = new SelectStatementBasic();
        s1.addFrom(tableRelationship);
        s1.addResult(tableRelationship.getColumn("inferred"));
        s1.addWhere(
                new SQLExpressionBinary(
                        SQLExpressionBinary.EQUAL,
                        tableRelationship.getColumn("subjectid"),
                        tableSameIndividual.getColumn("individualid2")
        ));
        s1.addWhere(
            new SQLExpressionBinary(
                SQLExpressionBinary.EQUAL,
                tableRelationship.getColumn("predicateid"),
                tableR.getColumn("predicateid")
        ));
        s1.addWhere(
            new SQLExpressionBinary(
                SQLExpressionBinary.EQUAL,
                tableRelationship.getColumn("objectid"),
                tableR.getColumn("objectid")
        ));
        s.addWhere(
            new SQLExpressionUnary(
                SQLExpressionUnary.NOT,
                new SQLExpressionExists(s1)
            )
        );

        s.setDistinct(true);
        
        dao.runStats(tableRelationship);
        n += dao.executeUpdate(new InsertStatementSubQuery(tableRelationship, s));
        
        // The second insert reuses alias r over the same table, now replacing the object instead
        // of the subject.
        s = new SelectStatementBasic();
        s.addFrom(tableSameIndividual);
        s.addFrom(tableR);
        s.addResult(tableR.getColumn("subjectid"));
        s.addResult(tableR.getColumn("predicateid"));
        s.addResult(tableSameIndividual.getColumn("individualid2"), "objectid");
        s.addResult(new SQLExpressionConstant(1), "inferred");
        s.addWhere(
            new SQLExpressionBinary(
                SQLExpressionBinary.EQUAL,
                tableR.getColumn("objectid"),
                tableSameIndividual.getColumn("individualid1")
        ));
        s1 = new SelectStatementBasic();
        s1.addFrom(tableRelationship);
        s1.addResult(tableRelationship.getColumn("inferred"));
        s1.addWhere(
                new SQLExpressionBinary(
                        SQLExpressionBinary.EQUAL,
                        tableRelationship.getColumn("subjectid"),
                        tableR.getColumn("subjectid")
        ));
        s1.addWhere(
            new SQLExpressionBinary(
                SQLExpressionBinary.EQUAL,
                tableRelationship.getColumn("predicateid"),
                tableR.getColumn("predicateid")
        ));
        s1.addWhere(
            new SQLExpressionBinary(
                SQLExpressionBinary.EQUAL,
                tableRelationship.getColumn("objectid"),
                tableSameIndividual.getColumn("individualid2")
        ));
        s.addWhere(
            new SQLExpressionUnary(
                SQLExpressionUnary.NOT,
                new SQLExpressionExists(s1)
            )
        );
        s.setDistinct(true);

        // Refreshed again because the first insert grew relationshipind.
        dao.runStats(tableRelationship);
        
        n += dao.executeUpdate(new InsertStatementSubQuery(tableRelationship, s));
        
        // Third insert: the subject replacement applied to relationshiplit through a fresh alias
        // over that table.
        tableRelationship = (Table)dao.getTableByName("relationshiplit");
        tableR = new TableRenamed("r", tableRelationship);
        s = new SelectStatementBasic();
        s.addFrom(tableSameIndividual);
        s.addFrom(tableR);
        s.addResult(tableSameIndividual.getColumn("individualid2"), "subjectid");
        s.addResult(tableR.getColumn("predicateid"));
        s.addResult(tableR.getColumn("objectid"));
        s.addResult(new SQLExpressionConstant(1), "inferred");
        s.addWhere(
                new SQLExpressionBinary(
                        SQLExpressionBinary.EQUAL,
                        tableR.getColumn("subjectid"),
                        tableSameIndividual.getColumn("individualid1")
        ));
        s1 = new SelectStatementBasic();
        s1.addFrom(tableRelationship);
        s1.addResult(tableRelationship.getColumn("inferred"));
        s1.addWhere(
            new SQLExpressionBinary(
                    SQLExpressionBinary.EQUAL,
                    tableRelationship.getColumn("subjectid"),
                    tableSameIndividual.getColumn("individualid2")
        ));
        s1.addWhere(
            new SQLExpressionBinary(
                SQLExpressionBinary.EQUAL,
                tableRelationship.getColumn("predicateid"),
                tableR.getColumn("predicateid")
        ));
        s1.addWhere(
            new SQLExpressionBinary(
                SQLExpressionBinary.EQUAL,
                tableRelationship.getColumn("objectid"),
                tableR.getColumn("objectid")
        ));
        s.addWhere(
            new SQLExpressionUnary(
                SQLExpressionUnary.NOT,
                new SQLExpressionExists(s1)
            )
        );
        s.setDistinct(true);

        dao.runStats(tableRelationship);
        n += dao.executeUpdate(new InsertStatementSubQuery(tableRelationship, s));
        
        return n;
    }

    /**
     * Adds (i2, i1, 1) for every sameindividual (i1, i2) that has no stored mirror; one pass
     * suffices because mirroring a mirror gives back the original row.
     */
    public int sameAsSymmetricRule() throws SQLException
    {
        Table tableSameIndividual = (Table)dao.getTableByName("sameindividual");
        TableRenamed tableS = new TableRenamed("s", tableSameIndividual);
        SelectStatementBasic s = new SelectStatementBasic();
        s.addFrom(tableS);
        s.addResult(tableS.getColumn("individualid2"), "individualid1");
        s.addResult(tableS.getColumn("individualid1"), "individualid2");
        s.addResult(new SQLExpressionConstant(1), "inferred");
        SelectStatementBasic s1 = new SelectStatementBasic();
        s1.addFrom(tableSameIndividual);
        s1.addResult(tableSameIndividual.getColumn("inferred"));
        s1.addWhere(
            new SQLExpressionBinary(
                SQLExpressionBinary.EQUAL,
                tableSameIndividual.getColumn("individualid1"),
                tableS.getColumn("individualid2")
        ));
        s1.addWhere(
            new SQLExpressionBinary(
                SQLExpressionBinary.EQUAL,
                tableSameIndividual.getColumn("individualid2"),
                tableS.getColumn("individualid1")
        ));
        
        s.addWhere(
            new SQLExpressionUnary(
                SQLExpressionUnary.NOT,
                new SQLExpressionExists(s1)
            )
        );
        
        dao.runStats(tableSameIndividual);
        return dao.executeUpdate(new InsertStatementSubQuery(tableSameIndividual, s));
    }

    /**
     * Closes sameindividual under transitivity: (i1, i2) and (i2, i3) give (i1, i3, 1) when i1 ≠
     * i3 and the pair is not stored, repeating until a pass inserts nothing. The inequality keeps
     * (a, a) out, which same (a, b) with (b, a) would otherwise produce. Returns the sum over all
     * passes, e.g. the chain a-b, b-c, c-d gives 2, then 1, then 0, for 3.
     */
    public int sameAsTransitiveRule() throws SQLException
    {
        Table tableSameIndividual = (Table)dao.getTableByName("sameindividual");
        TableRenamed tableS1 = new TableRenamed("s1", tableSameIndividual);
        TableRenamed tableS2 = new TableRenamed("s2", tableSameIndividual);
        SelectStatementBasic s = new SelectStatementBasic();
        s.addFrom(tableS1);
        s.addFrom(tableS2);
        s.addResult(tableS1.getColumn("individualid1"));
        s.addResult(tableS2.getColumn("individualid2"));
        s.addResult(new SQLExpressionConstant(1), "inferred");
        s.addWhere(
                new SQLExpressionBinary(
                        SQLExpressionBinary.EQUAL,
                        tableS1.getColumn("individualid2"),
                        tableS2.getColumn("individualid1")
        ));
        s.addWhere(
                new SQLExpressionBinary(
                        SQLExpressionBinary.NOT_EQUAL,
                        tableS1.getColumn("individualid1"),
                        tableS2.getColumn("individualid2")
        ));
        SelectStatementBasic s1 = new SelectStatementBasic();
        s1.addFrom(tableSameIndividual);
        s1.addResult(tableSameIndividual.getColumn("inferred"));
        s1.addWhere(
                new SQLExpressionBinary(
                        SQLExpressionBinary.EQUAL,
                        tableSameIndividual.getColumn("individualid1"),
                        tableS1.getColumn("individualid1")
        ));
        s1.addWhere(
                new SQLExpressionBinary(
                        SQLExpressionBinary.EQUAL,
                        tableSameIndividual.getColumn("individualid2"),
                        tableS2.getColumn("individualid2")
        ));    
        s.addWhere(
            new SQLExpressionUnary(
                SQLExpressionUnary.NOT,
                new SQLExpressionExists(s1)
            )
        );
        // DISTINCT is needed because a pair reachable through several middle individuals would
        // otherwise be inserted more than once in one pass.
        s.setDistinct(true);
        int count = 0;
        int n = 0;
        do {
            dao.runStats(tableSameIndividual);
            n = dao.executeUpdate(new InsertStatementSubQuery(tableSameIndividual, s));
            count += n;
        } while(n>0);
        return count;
    }

    /**
     * Types the subject of a relationship whose object belongs to a someValuesFrom target:
     * restriction (id, p, T), (x, p, y) and typeof (y, T) give typeof (x, id, 1). The restrictions
     * are read into rList and the result set closed, then one insert per restriction runs with its
     * three ids inlined. Example: restriction (40, 5, 9), (a, 5, b) and typeof (b, 9) insert
     * typeof (a, 40).
     */
    public int someValuesRule() throws SQLException
    {
        Table tableTypeOf = (Table)dao.getTableByName("typeof");
        Table tableRelationship = (Table)dao.getTableByName("relationshipind");
        Table tableSomeValuesFrom = (Table)dao.getTableByName("somevaluesfrom");
        TableRenamed tableT = new TableRenamed("t", tableTypeOf);
        ArrayList rList = new ArrayList();
        
        SelectStatementBasic s = new SelectStatementBasic();
        s.addFrom(tableSomeValuesFrom);
        s.addResult(tableSomeValuesFrom.getColumn("id"));
        s.addResult(tableSomeValuesFrom.getColumn("propertyid"));
        s.addResult(tableSomeValuesFrom.getColumn("targetid"));
        ResultSet rs = dao.executeQuery(s);
        while(rs.next()) {
            rList.add(new int[]{
                    rs.getInt(1),
                    rs.getInt(2),
                    rs.getInt(3)
            });
        }
        rs.close();
        int count = 0;
        // relationshipind is only read, so its statistics are refreshed once; typeof is refreshed
        // per restriction because each insert may grow it.
        dao.runStats(tableRelationship);
        for(int i=0; i<rList.size(); i++) {
            int[] r = (int[]) rList.get(i);
            s = new SelectStatementBasic();
            s.addFrom(tableRelationship);
            // Alias t supplies the object's membership, while the unaliased typeof inside NOT
            // EXISTS checks the subject's.
            s.addFrom(tableT);
            s.addResult(tableRelationship.getColumn("subjectid"), "individualid");
            s.addResult(new SQLExpressionConstant(r[0]), "classid");
            s.addResult(new SQLExpressionConstant(1), "inferred");
            s.addWhere(
                new SQLExpressionBinary(
                    SQLExpressionBinary.EQUAL,
                    tableRelationship.getColumn("predicateid"),
                    new SQLExpressionConstant(r[1])
            ));
            s.addWhere(
                new SQLExpressionBinary(
                    SQLExpressionBinary.EQUAL,
                    tableRelationship.getColumn("objectid"),
                    tableT.getColumn("individualid")
            ));
            s.addWhere(
                    new SQLExpressionBinary(
                            SQLExpressionBinary.EQUAL,
                            tableT.getColumn("classid"),
                            new SQLExpressionConstant(r[2])
            ));
            SelectStatementBasic s1 = new SelectStatementBasic();
            s1.addFrom(tableTypeOf);
            s1.addResult(tableTypeOf.getColumn("inferred"));
            s1.addWhere(
                    new SQLExpressionBinary(
                            SQLExpressionBinary.EQUAL,
                            tableTypeOf.getColumn("individualid"),
                            tableRelationship.getColumn("subjectid")
            ));
            s1.addWhere(
                new SQLExpressionBinary(
                    SQLExpressionBinary.EQUAL,
                    tableTypeOf.getColumn("classid"),
                    new SQLExpressionConstant(r[0])
            ));    
            s.addWhere(
                new SQLExpressionUnary(
                    SQLExpressionUnary.NOT,
                    new SQLExpressionExists(s1)
                )
            );
            s.setDistinct(true);
            dao.runStats(tableTypeOf);
            count += dao.executeUpdate(new InsertStatementSubQuery(tableTypeOf, s));
        }
        return count;
    }

    /**
     * One hop up the class hierarchy: typeof (x, sub) with subclassof (sub, sup) gives typeof (x,
     * sup, 1). With subclassof closed by tBoxSubClassOfRule, that hop reaches each superclass,
     * e.g. typeof (a, A) with A<B<C, where A<C has been derived, inserts (a, B) and (a, C) in one
     * run.
     */
    public int aBoxSubClassOfRule() throws SQLException
    {
        Table tableTypeOf = (Table)dao.getTableByName("typeof");
        Table tableSubClassOf = (Table)dao.getTableByName("subclassof");
        TableRenamed tableT = new TableRenamed("t", tableTypeOf);
        SelectStatementBasic s = new SelectStatementBasic();
        s.addFrom(tableT);
        s.addFrom(tableSubClassOf);
        s.addResult(tableT.getColumn("individualid"));
        s.addResult(tableSubClassOf.getColumn("superid"), "classid");
        s.addResult(new SQLExpressionConstant(1), "inferred");
        s.addWhere(
            new SQLExpressionBinary(
                SQLExpressionBinary.EQUAL,
                tableT.getColumn("classid"),
                tableSubClassOf.getColumn("subid")
        ));
        SelectStatementBasic s1 = new SelectStatementBasic();
        s1.addFrom(tableTypeOf);
        s1.addResult(tableTypeOf.getColumn("inferred"));
        s1.addWhere(
                new SQLExpressionBinary(
                        SQLExpressionBinary.EQUAL,
                        tableTypeOf.getColumn("individualid"),
                        tableT.getColumn("individualid")
        ));
        s1.addWhere(
            new SQLExpressionBinary(
                SQLExpressionBinary.EQUAL,
                tableTypeOf.getColumn("classid"),
                tableSubClassOf.getColumn("superid")
        ));    
        s.addWhere(
            new SQLExpressionUnary(
                SQLExpressionUnary.NOT,
                new SQLExpressionExists(s1)
            )
        );
        s.setDistinct(true);    
        dao.runStats(tableSubClassOf);
        dao.runStats(tableTypeOf);
        return dao.executeUpdate(new InsertStatementSubQuery(tableTypeOf, s));
    }

    /**
     * Types the objects of members of an allValuesFrom restriction: restriction (id, p, T), typeof
     * (x, id) and (x, p, y) give typeof (y, T, 1). The structure follows someValuesRule, but the
     * new row is for the object and uses targetid as its class. Example: restriction (41, 5, 9),
     * typeof (a, 41) and (a, 5, b) insert typeof (b, 9).
     */
    public int allValuesRule() throws SQLException
    {
        /*
        \tau_1 \cup (\tau_1,r) \cup \Delta(r) \to \tau_2
        */
        Table tableTypeOf = (Table)dao.getTableByName("typeof");
        Table tableRelationship = (Table)dao.getTableByName("relationshipind");
        Table tableAllValuesFrom = (Table)dao.getTableByName("allvaluesfrom");
        TableRenamed tableT = new TableRenamed("t", tableTypeOf);
        ArrayList rList = new ArrayList();
        
        SelectStatementBasic s = new SelectStatementBasic();
        s.addFrom(tableAllValuesFrom);
        s.addResult(tableAllValuesFrom.getColumn("id"));
        s.addResult(tableAllValuesFrom.getColumn("propertyid"));
        s.addResult(tableAllValuesFrom.getColumn("targetid"));
        ResultSet rs = dao.executeQuery(s);
        while(rs.next()) {
            rList.add(new int[]{
                    rs.getInt(1),
                    rs.getInt(2),
                    rs.getInt(3)
            });
        }
        rs.close();
        int count = 0;
        // relationshipind is only read, so its statistics are refreshed once before the loop,
        // while typeof is refreshed before each restriction's insert.
        dao.runStats(tableRelationship);
        for(int i=0; i<rList.size(); i++) {
            int[] r = (int[]) rList.get(i);
            s = new SelectStatementBasic();
            s.addFrom(tableRelationship);
            s.addFrom(tableT);
            s.addResult(tableRelationship.getColumn("objectid"), "individualid");
            s.addResult(new SQLExpressionConstant(r[2]), "classid");
            s.addResult(new SQLExpressionConstant(1), "inferred");
            s.addWhere(
                new SQLExpressionBinary(
                    SQLExpressionBinary.EQUAL,
                    tableRelationship.getColumn("predicateid"),
                    new SQLExpressionConstant(r[1])
            ));
            s.addWhere(
                new SQLExpressionBinary(
                    SQLExpressionBinary.EQUAL,
                    tableRelationship.getColumn("subjectid"),
                    tableT.getColumn("individualid")
            ));
            s.addWhere(
                    new SQLExpressionBinary(
                            SQLExpressionBinary.EQUAL,
                            tableT.getColumn("classid"),
                            new SQLExpressionConstant(r[0])
            ));
            SelectStatementBasic s1 = new SelectStatementBasic();
            s1.addFrom(tableTypeOf);
            s1.addResult(tableTypeOf.getColumn("inferred"));
            s1.addWhere(
                    new SQLExpressionBinary(
                            SQLExpressionBinary.EQUAL,
                            tableTypeOf.getColumn("individualid"),
                            tableRelationship.getColumn("objectid")
            ));
            s1.addWhere(
                new SQLExpressionBinary(
                    SQLExpressionBinary.EQUAL,
                    tableTypeOf.getColumn("classid"),
                    new SQLExpressionConstant(r[2])
            ));    
            s.addWhere(
                new SQLExpressionUnary(
                    SQLExpressionUnary.NOT,
                    new SQLExpressionExists(s1)
                )
            );
            s.setDistinct(true);
            dao.runStats(tableTypeOf);
            count += dao.executeUpdate(new InsertStatementSubQuery(tableTypeOf, s));
        }
        return count;
    }

    /**
     * Adds membership in each intersection class for individuals typed with every member class: C
     * = A ∩ B with typeof (x, A) and (x, B) gives typeof (x, C, 1). Classes are handled in sweeps
     * over the list; a class whose members include an intersection class not yet handled waits for
     * a later sweep, so nested intersections see their inner class's new rows. Each class is
     * handled once per call.
     */
    public int intersectionRule() throws SQLException
    {
        Table tableTypeOf = (Table)dao.getTableByName("typeof");
        int count = 0;
        List l = dao.listIntersectionClasses();
        
        // used holds the ids already handled, and the outer loop runs until its size reaches the
        // list size.
        HashSet used = new HashSet();
        int total = l.size();
        while(used.size() < total) {
        
            Iterator iter = l.iterator();
            while(iter.hasNext()) {
                BooleanConcept bc = (BooleanConcept)iter.next();
                int id = bc.getID();
                Integer idObject = new Integer(id);
                if(used.contains(idObject)) continue;
                // postpone classes whose nested intersection members are not processed yet
                boolean flag = false;
                for(int i=0; i<bc.getMemberSize(); i++) {
                    Concept member = bc.getMemberConcept(i);
                    if(member instanceof BooleanConcept && ((BooleanConcept)member).getType() == BooleanConcept.INTERSECTION
                            && !used.contains(new Integer(member.getID()))) {
                        flag = true;
                        break;
                    }
                }
                if(flag) continue;
                used.add(idObject);
                SelectStatement statementIndividual;
                // With INTERSECT support each member becomes its own select of individualids and
                // the results are intersected. Otherwise the first member drives the query and
                // each further member adds an IN subquery, e.g. members 10, 11 and 12 give
                // individuals of 10 whose id is IN those of 11 and IN those of 12.
                if(Config.isIntersectSupported()) {
                    SelectStatementIntersect intersect = new SelectStatementIntersect();
                    for(int i=0; i<bc.getMemberSize(); i++) {
                        SelectStatementBasic s = new SelectStatementBasic();
                        s.addFrom(tableTypeOf);
                        s.addResult(tableTypeOf.getColumn("individualid"));
                        s.addWhere(
                            new SQLExpressionBinary(
                                SQLExpressionBinary.EQUAL,
                                tableTypeOf.getColumn("classid"),
                                new SQLExpressionConstant(bc.getMemberConcept(i).getID())
                        ));    
                        intersect.addSubQuery(s);
                    }
                    statementIndividual = intersect;
                } else {
                    SelectStatementBasic s = new SelectStatementBasic();
                    // The alias t is needed only for this form, so the IN subqueries can read the
                    // unaliased typeof and compare with t.individualid.
                    TableRenamed tableT = new TableRenamed("t", tableTypeOf);
                    for(int i=0; i<bc.getMemberSize(); i++) {
                        if(i==0) {
                            s.addFrom(tableT);
                            s.addResult(tableT.getColumn("individualid"));
                            s.addWhere(
                                    new SQLExpressionBinary(
                                            SQLExpressionBinary.EQUAL,
                                            tableT.getColumn("classid"),
                                            new SQLExpressionConstant(bc.getMemberConcept(i).getID())
                            ));    
                        } else {
                            SelectStatementBasic s1 = new SelectStatementBasic();
                            s1.addFrom(tableTypeOf);
                            s1.addResult(tableTypeOf.getColumn("individualid"));
                            s1.addWhere(
                                    new SQLExpressionBinary(
                                            SQLExpressionBinary.EQUAL,
                                            tableTypeOf.getColumn("classid"),
                                            new SQLExpressionConstant(bc.getMemberConcept(i).getID())
                            ));    
                            s.addWhere(
                                new SQLExpressionIn(
                                    tableT.getColumn("individualid"),
                                    s1
                                )
                            );
                        }
                    }
                    statementIndividual = s;
                }
                // Either form is wrapped as derived table ind so the insert can select from it and
                // correlate the NOT EXISTS check on its individualid.
                TableSubQuery individualTable = new TableSubQuery("ind", statementIndividual);
                SelectStatementBasic ss = new SelectStatementBasic();
                ss.addFrom(individualTable);
                ss.addResult(individualTable.getColumn("individualid"));
                ss.addResult(new SQLExpressionConstant(id), "classid");
                ss.addResult(new SQLExpressionConstant(1), "inferred");
                SelectStatementBasic check = new SelectStatementBasic();
                check.addFrom(tableTypeOf);
                check.addResult(tableTypeOf.getColumn("inferred"));
                check.addWhere(
                    new SQLExpressionBinary(
                        SQLExpressionBinary.EQUAL,
                        tableTypeOf.getColumn("individualid"),
                        individualTable.getColumn("individualid")
                ));
                check.addWhere(
                    new SQLExpressionBinary(  
                        SQLExpressionBinary.EQUAL,
                        tableTypeOf.getColumn("classid"),
                        new SQLExpressionConstant(id)
                ));    
                ss.addWhere(
                    new SQLExpressionUnary(
                        SQLExpressionUnary.NOT,
                        new SQLExpressionExists(check)
                    )
                );
                // typeof is refreshed before each class because the previous class's insert may
                // have grown it, and a nested class handled later reads those rows.
                dao.runStats(tableTypeOf);
                count += dao.executeUpdate(new InsertStatementSubQuery(tableTypeOf, ss));
            }
        }
        return count;
    }

    /**
     * Runs the configured TBox engine, then closes subclassof and subpropertyof under transitivity
     * and mirrors disjointclass, in that order. A SQLException from any of these steps is logged
     * and turned into false.
     */
    public boolean doTBoxInference() throws SORException
    {
        try
        {
            engine.doTBoxInference(dao);
            tBoxSubClassOfRule();
            tBoxSubPropertyOfRule();
            tBoxDisjointClassRule();
            
            return true;
        }
        catch (SQLException e)
        {
            log.error("Encounting database error when doing tbox inference.", e);
            return false;
        }
    }
    
    /**
     * Dispatches a RULE_ index to its rule method and logs the name with the inserted-row count,
     * e.g. "Domain Rule: 12". An index outside 0 to 19 is logged as an error and counts as 0
     * inserted rows, so it flags nothing in doABoxInferenceNew.
     */
    protected int executeRule(int ruleIndex) throws SQLException
    {
        int count;
        switch (ruleIndex) {
            case RULE_SSY:
                count = sameAsSymmetricRule();
                break;
            case RULE_INF:
                count = inverseFunctionalRule();
                break;
            case RULE_FUN:
                count = functionalRule();
                break;
            case RULE_STR:
                count = sameAsTransitiveRule();
                break;
            case RULE_SRA:
                count = sameAsRelationshipRule();
                break;
            case RULE_SYM:
                count = symmetricPropertyRule();
                break;
            case RULE_TRA:
                count = transitivePropertyRule();
                break;
            case RULE_IVP:
                count = inversePropertyOfRule();
                break;
            case RULE_SBP:
                count = subPropertyOfRule();
                break;
            case RULE_DOM:
                count = domainRule();
                break;
            case RULE_RAN:
                count = rangeRule();
                break;
            case RULE_HAS:
                count = hasValueRule();
                break;
            case RULE_MIN:
                count = minCardinalityRule();
                break;
            case RULE_HA2:
                count = hasValueRule2();
                break;
            case RULE_MAX:
                count = maxCardinalityRule();
                break;
            case RULE_STY:
                count = sameAsTypeRule();
                break;
            case RULE_SBC:
                count = aBoxSubClassOfRule();
                break;
            case RULE_SOM:
                count = someValuesRule();
                break;
            case RULE_ALL:
                count = allValuesRule();
                break;
            case RULE_INT:
                count = intersectionRule();
                break;
            default:
                log.error("Unexpected rule index: " + ruleIndex);
                return 0;
        }
        log.info(RULE_NAMES[ruleIndex] + " Rule: " + count);
        return count;
    }
    
    /**
     * Worklist scheduler: every rule starts flagged, and each iteration clears and runs the
     * lowest-indexed flagged rule. When that rule inserts rows, every rule in its RULE_TRIGGER row
     * is flagged again, including ones with lower indexes, which then run before any
     * higher-indexed flagged rule. The loop ends once no flag is set, and the per-rule totals are
     * appended to the summary file.
     */
    public boolean doABoxInferenceNew() {
        
        long totalTime[] = new long[RULE_NAMES.length];
        int totalCount[] = new int[RULE_NAMES.length];
        int totalUpdate[] = new int[RULE_NAMES.length];
        boolean[] executeFlag = new boolean[RULE_NAMES.length];
        Arrays.fill(executeFlag, true);

        try
        {            
            int r;
            do {
                // Finds the first set flag; r equal to the array length means none is set and
                // inference is finished.
                for(r=0; r<RULE_NAMES.length; r++) {
                    if(executeFlag[r]) break;
                }
                if(r == RULE_NAMES.length) break;
                // The flag is cleared before the run so a trigger row naming this rule can set it
                // again, as SOM's row does.
                executeFlag[r] = false;
                long time = System.currentTimeMillis();
                int count = executeRule(r);
                // Time is measured in milliseconds per run and summed per rule; totalCount counts
                // runs and totalUpdate sums inserted rows.
                totalTime[r] += System.currentTimeMillis() - time;
                totalCount[r]++;
                totalUpdate[r] += count;
                if(count > 0){
                    for(int j=0; j<RULE_TRIGGER[r].length; j++) {
                        executeFlag[RULE_TRIGGER[r][j]] = true;
                    }
                }
            } while(true);

            // Called once the loop has found no flagged rule, before the summary is written.
            dao.setNotSummary();
            try {
                // Opens ABoxInferenceTimeSummary.txt in append mode, relative to the working
                // directory, so each call adds a block after the earlier ones.
                PrintStream fout = new PrintStream(new FileOutputStream("ABoxInferenceTimeSummary.txt", true));
                fout.println("----------------------------------------");
                fout.println("Summary of ABox inference rules");
                fout.println("----------------------------------------");
                {
                    long total = 0;
                    for (int i = 0; i < RULE_NAMES.length; i++)
                    {
                        total += totalTime[i];
                    }
                    for (int i = 0; i < RULE_NAMES.length; i++)
                    {
                        fout.print(RULE_NAMES[i] + " Rule");
                        for(int j=RULE_NAME_MAX_LENGTH-RULE_NAMES[i].length(); j>0; j--) {
                            fout.print(" ");
                        }
                        // Each line gives seconds as milliseconds / 1000.0, the rows inserted, the
                        // number of runs and the share of all rule time, e.g. 250 ms out of 1000
                        // ms prints 0.25 and 25.0%.
                        fout.println(": " + totalTime[i] / 1000.0 + " update " + totalUpdate[i] + " records in " 
                                + totalCount[i] + " run(s) (" 
                                + (100.0 * totalTime[i]) / total + "%)");
                    }
                }
                fout.close();
                return true;
            } catch (IOException e) {
                // A failure while writing the summary is printed but still returns true, since the
                // inference itself finished.
                e.printStackTrace();
                return true;
            }
        }
        catch (SQLException e)
        {
            // A database error stops scheduling at the failing rule; it is printed and logged and
            // the method returns false.
            e.printStackTrace();
            log.warn("Encounting database error when doing abox inference.", e);
            return false;
        }
    }

    /**
     * Staged scheduler: Same As Symmetric runs once, then three stages repeat. Stage one cycles
     * INF through SBP until seven runs in a row insert nothing, stage two runs DOM through MIN
     * once each, and stage three cycles HA2 through INT under the same seven-zero test. If HA2 or
     * MAX inserted anything in stage three, all three stages run again, since those two write the
     * relationship and sameindividual rows that stage one reads.
     */
    public boolean doABoxInference() {
        
        long totalTime[] = new long[RULE_NAMES.length];
        int totalCount[] = new int[RULE_NAMES.length];
        int totalUpdate[] = new int[RULE_NAMES.length];

        try
        {
            long time = System.currentTimeMillis();
            int current = executeRule(RULE_SSY);
            totalTime[RULE_SSY] += System.currentTimeMillis() - time;
            totalCount[RULE_SSY]++;
            totalUpdate[RULE_SSY] += current;

            boolean isRedo;
            do
            {
                isRedo = false;
                // count starts at -1, so the first cycle needs eight zero runs in a row, a full
                // lap of INF through SBP; after a productive run it restarts at 0 and seven zeros
                // end the stage. Example: if TRA is the last rule to insert, IVP, SBP, INF, FUN,
                // STR, SRA and SYM must then all return 0.
                int count = -1;
                do
                {
                    for (int r = RULE_INF; r <= RULE_SBP; r++) {
                        time = System.currentTimeMillis();
                        current = executeRule(r);
                        totalTime[r] += System.currentTimeMillis() - time;
                        totalCount[r]++;
                        totalUpdate[r] += current;
                        // The for loop's break only leaves the lap early; the enclosing do-while
                        // also tests count, so a lap that ends short of seven zeros starts again
                        // from INF with count kept.
                        if (current == 0) {
                            count++;
                            if (count == 7)
                                break;
                        } else
                            count = 0;
                    }
                } while (count != 7);
                log.info("Relationship Relationship Stage Inference Finished.");

                // Each typing rule from DOM through MIN runs once per outer round, with no repeat
                // test.
                for (int r = RULE_DOM; r <= RULE_MIN; r++) {
                    time = System.currentTimeMillis();
                    current = executeRule(r);
                    totalTime[r] += System.currentTimeMillis() - time;
                    totalCount[r]++;
                    totalUpdate[r] += current;
                }
                log.info("Relationship Typeof Stage Inference Finished.");

                // Reset for stage three, which has seven rules, HA2 through INT, so seven zeros
                // after a productive run mean a full lap, that rule included, inserted nothing.
                count = -1;
                do
                {
                    for (int r = RULE_HA2; r <= RULE_INT; r++) {
                        time = System.currentTimeMillis();
                        current = executeRule(r);
                        totalTime[r] += System.currentTimeMillis() - time;
                        totalCount[r]++;
                        totalUpdate[r] += current;
                        if (current == 0) {
                            count++;
                            if (count == 7)
                                break;
                        } else {
                            count = 0;
                            // isRedo is set only here, so the outer loop repeats only when HA2 or
                            // MAX inserted rows during stage three.
                            if (r == RULE_HA2 || r == RULE_MAX)
                                isRedo = true;
                        }
                    }
                } while (count != 7);
                log.info("Typeof Typeof Stage Inference Finished.");

            } while (isRedo);

            // The totals are written in the same format, and to the same file, as in
            // doABoxInferenceNew.
            dao.setNotSummary();
            try {
                PrintStream fout = new PrintStream(new FileOutputStream("ABoxInferenceTimeSummary.txt", true));
                fout.println("----------------------------------------");
                fout.println("Summary of ABox inference rules");
                fout.println("----------------------------------------");
                {
                    long total = 0;
                    for (int i = 0; i < RULE_NAMES.length; i++)
                    {
                        total += totalTime[i];
                    }
                    for (int i = 0; i < RULE_NAMES.length; i++)
                    {
                        fout.print(RULE_NAMES[i] + " Rule");
                        for(int j=RULE_NAME_MAX_LENGTH-RULE_NAMES[i].length(); j>0; j--) {
                            fout.print(" ");
                        }
                        fout.println(": " + totalTime[i] / 1000.0 + " update " + totalUpdate[i] + " records in " 
                                + totalCount[i] + " run(s) (" 
                                + (100.0 * totalTime[i]) / total + "%)");
                    }
                }
                fout.close();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return true;
            }
        }
        catch (SQLException e)
        {
            // A database error ends the stages at the failing rule; it is printed and logged, and
            // the method returns false.
            e.printStackTrace();
            log.warn("Encounting database error when doing abox inference.", e);
            return false;
        }
    }
    
    /*
     * detect whether the assertion can be infered from other assertions
     */
    private boolean isJustified(Assertion a) throws SQLException
    {
        // Breadth-first search for support, with setVisited keeping each assertion queued at most
        // once. For a concept assertion, a domain or range justification ends the search with
        // true, as does any stated (non-inferred) assertion among its subclass, someValuesFrom and
        // allValuesFrom supporters, while inferred supporters are queued for the same checks.
        // Returns false once the queue empties without support.
        LinkedList listAssertions = new LinkedList();
        HashSet setVisited = new HashSet();
        if (a instanceof ConceptAssertion)
        {
            listAssertions.addLast(a);
            setVisited.add(a);
            while (listAssertions.size() > 0)
            {
                ConceptAssertion ca = (ConceptAssertion) listAssertions.removeFirst();
                boolean bDJ, bRJ;
                
                bDJ = helper.getDomainJustification(ca);
                if (bDJ)
                    return true;
                bRJ = helper.getRangeJustification(ca);
                if (bRJ)
                    return true;
                
                List assertions;
                assertions = helper.getChildClassesJustification(ca);
                Iterator iter = assertions.iterator();
                while (iter.hasNext())
                {
                    ConceptAssertion cb = (ConceptAssertion) iter.next();
                    // A stated supporter ends the search at once, before any other supporter is
                    // looked at.
                    if (!cb.isInferred())
                        return true;
                    if (setVisited.contains(cb))
                    {
                        continue;
                    }
                    setVisited.add(cb);
                    listAssertions.addLast(cb);
                }
                
                assertions = helper.getSomeValuesFromJustification(ca);
                Iterator iter1 = assertions.iterator();
                while (iter1.hasNext())
                {
                    ConceptAssertion cb = (ConceptAssertion) iter1.next();
                    if (!cb.isInferred())
                        return true;
                    if (setVisited.contains(cb))
                    {
                        continue;
                    }
                    setVisited.add(cb);
                    listAssertions.addLast(cb);
                }
                assertions = helper.getAllValuesFromJustification(ca);
                Iterator iter2 = assertions.iterator();
                while (iter2.hasNext())
                {
                    ConceptAssertion cb = (ConceptAssertion) iter2.next();
                    if (!cb.isInferred())
                        return true;
                    if (setVisited.contains(cb))
                    {
                        continue;
                    }
                    setVisited.add(cb);
                    listAssertions.addLast(cb);
                }
            }
        }
        else
        {
            // Role assertions go through the same search, with supporters taken from the symmetric
            // mirror, the inverse property and child properties.
            listAssertions.addLast(a);
            setVisited.add(a);
            while (listAssertions.size() > 0)
            {
                RoleAssertion ra = (RoleAssertion) listAssertions
                        .removeFirst();
                Individual subject = ra.getSubject();
                Property p = ra.getProperty();
                List assertions = new ArrayList();
                // For a symmetric property the mirror (o, p, s) is built and marked inferred; a
                // checkAssertion code of 0 for it ends the search with true, and otherwise it
                // joins the supporters below and is queued like any other inferred supporter.
                if (ra.getProperty().isSymmetric())
                {
                    RoleAssertion rb = new RoleAssertion((Individual) ra.getObject(), p, subject);
                    rb.setInferred(true);
                    boolean bFlag = (checkAssertion(rb) == 0 ? true : false);
                    assertions.add(rb);
                    if (bFlag)
                        return true;
                }
                // Inverse-property and child-property supporters are appended after the mirror, so
                // all of them pass through the same stated-or-queued test.
                assertions.addAll(helper.getInversePropertyJustification(ra));
                assertions.addAll(helper.getChildPropertiesJustification(ra));
                Iterator iter = assertions.iterator();
                while (iter.hasNext())
                {
                    RoleAssertion rb = (RoleAssertion) iter.next();
                    if (!rb.isInferred())
                        return true;
                    if (setVisited.contains(rb))
                    {
                        continue;
                    }
                    setVisited.add(rb);
                    listAssertions.addLast(rb);
                }
            }
        }
        return false;
    }

    
    /**
     * Collects the direct consequences of one assertion from the helper into a HashSet, so a
     * consequence reported twice is kept once as HashSet equality decides. bExists is passed
     * unchanged to every helper call; deleteAssertion passes true and the add paths pass false.
     * Role assertions on object properties also gather someValuesFrom, allValuesFrom, symmetric,
     * transitive and inverse consequences.
     */
    public Collection getInferenceResults(Assertion a, boolean bExists) throws SQLException
    {
        HashSet assertionsSet = new HashSet();
        if (a instanceof ConceptAssertion)
        {
            ConceptAssertion ca = (ConceptAssertion) a;
            assertionsSet.addAll(helper.getAllValuesFromInferred(ca, bExists));
            assertionsSet.addAll(helper.getSomeValuesFromInferred(ca, bExists));
            assertionsSet.addAll(helper.getParentClassesInferred(ca, bExists));
            assertionsSet.addAll(helper.getIntersectionInferred(ca, bExists));
        }
        else
        {
            RoleAssertion ra = (RoleAssertion) a;
            assertionsSet.addAll(helper.getDomainInferred(ra, bExists));
            assertionsSet.addAll(helper.getRangeInferred(ra, bExists));
            assertionsSet.addAll(helper.getParentPropertiesInferred(ra, bExists));
            if (ra.getProperty().isObjectProperty())
            {
                assertionsSet.addAll(helper.getSomeValuesFromInferred(ra, bExists));
                assertionsSet.addAll(helper.getAllValuesFromInferred(ra, bExists));
                assertionsSet.addAll(helper.getSymmetricInferred(ra, bExists));
                assertionsSet.addAll(helper.getTransitiveInferred(ra, bExists));
                assertionsSet.addAll(helper.getInversePropertyInferred(ra, bExists));
            }
        }
        return assertionsSet;
    }

    /**
     * Retracts an assertion and what follows from it. A role on a transitive property is deleted,
     * then all inferred statements are dropped and the staged inference reruns. Otherwise nothing
     * happens unless checkAssertion returns 0; the assertion is deleted and, if other rows still
     * support it, re-added as inferred. Failing that, its consequences are walked breadth-first
     * and each unsupported inferred one is deleted. Any exception is logged and gives false.
     */
    public boolean deleteAssertion(Assertion a)
    {
        try
        {
            if (a instanceof RoleAssertion
                    && ((RoleAssertion) a).getProperty().isTransitive())
            {
                log.info("The deleted assertion is a transitive property assertion. do abox inference again");
                deleteAssertionBasic(a);
                dao.deleteInferredStatements();
                // The rerun's boolean result is not consulted; this branch returns true.
                doABoxInference();
                return true;
            }
            // Any code other than 0 returns true at once, before anything is deleted.
            if (checkAssertion(a) != 0)
            {
                return true;
            }
            deleteAssertionBasic(a);
            // a has just been deleted, so isJustified can only find support in other stored rows;
            // if it does, a is stored again, now flagged inferred.
            if (isJustified(a))
            {
                a.setInferred(true);
                addAssertionBasic(a);
                return true;
            }
            LinkedList listAssertions = new LinkedList();
            HashSet setVisited = new HashSet();
            listAssertions.addLast(a);
            setVisited.add(a);
            boolean flag = true;
            while (listAssertions.size() > 0)
            {
                Assertion now = (Assertion) listAssertions.removeFirst();
                // The first item dequeued is a itself, which was already deleted and found
                // unjustified, so its check is skipped. Each later consequence is kept if it is
                // asserted or still justified; otherwise it is deleted and its own consequences
                // are queued.
                if (flag)
                {
                    flag = false;
                }
                else
                {
                    if (!now.isInferred() || isJustified(now))
                        continue;
                    deleteAssertionBasic(now);
                }
                // Consequences are looked up with bExists = true and each one is queued at most
                // once, tracked by setVisited; a consequence that turns out to be stated or still
                // justified is left in place when dequeued.
                Collection co = getInferenceResults(now, true);
                Iterator it = co.iterator();
                while (it.hasNext())
                {
                    Object obj = it.next();
                    if (!setVisited.contains(obj))
                    {
                        setVisited.add(obj);
                        listAssertions.addLast(obj);
                    }
                }
            }
            return true;
        }
        catch (Exception e)
        {
            log.warn("Encounting database error when deleting assertion.", e);
            return false;
        }
    }

    /**
     * Inserts an assertion according to the code checkAssertion returns: -1 inserts it and every
     * consequence reachable breadth-first from it, 0 changes nothing, 1 deletes the stored row and
     * inserts a in its place, and any other code throws SORRuntimeException. Consequences are
     * looked up with bExists = false. A SQLException or SORException is logged and gives false.
     */
    public boolean addAssertion(Assertion a)
    {
        try
        {
            LinkedList listAssertions = new LinkedList();
            HashSet setVisited = new HashSet();
            switch (checkAssertion(a))
            {
            case -1:
            {
                listAssertions.addLast(a);
                setVisited.add(a);
                while (listAssertions.size() > 0)
                {
                    Assertion now = (Assertion) listAssertions.removeFirst();
                    // The insert comes before the lookup, so the helper's queries for the next
                    // level run after this row is stored.
                    addAssertionBasic(now);
                    Collection co = getInferenceResults(now, false);
                    Iterator it = co.iterator();
                    while (it.hasNext())
                    {
                        Object obj = it.next();
                        if (!setVisited.contains(obj))
                        {
                            setVisited.add(obj);
                            listAssertions.addLast(obj);
                        }
                    }
                }
                break;
            }
            case 0:
                return true;
            case 1:
                // Deleting first and then inserting replaces the stored row with one carrying a's
                // own inferred flag.
                deleteAssertionBasic(a);
                addAssertionBasic(a);
                return true;
            default:
                throw new SORRuntimeException("Unexpected result value.");
            }
            return true;
        }
        catch (SQLException e)
        {
            log.error("Encounting database error when adding assertion.", e);
            return false;
        } catch (SORException e)
        {
            log.error("Encounting database error when adding assertion.", e);
            return false;
        }
    }

    /**
     * Same propagation as addAssertion, but returns setVisited: a together with every consequence
     * queued while propagating. Returns null when checkAssertion gives 0 or 1, and on a caught
     * SQLException or SORException.
     */
    public Set getInferredAndAddAssertion(Assertion a)
    {
        try
        {
            LinkedList listAssertions = new LinkedList();
            HashSet setVisited = new HashSet();
            switch (checkAssertion(a))
            {
            case -1:
            {
                listAssertions.addLast(a);
                setVisited.add(a);
                while (listAssertions.size() > 0)
                {
                    Assertion now = (Assertion) listAssertions.removeFirst();
                    addAssertionBasic(now);
                    Collection co = getInferenceResults(now, false);
                    Iterator it = co.iterator();
                    while (it.hasNext())
                    {
                        Object obj = it.next();
                        if (!setVisited.contains(obj))
                        {
                            setVisited.add(obj);
                            listAssertions.addLast(obj);
                        }
                    }
                }
                break;
            }
            case 0:
                return null;
            case 1:
                deleteAssertionBasic(a);
                addAssertionBasic(a);
                return null;
            default:
                throw new SORRuntimeException("Unexpected result value.");
            }
            // setVisited includes a itself, so a non-null result has at least one element.
            return setVisited;
        }
        catch (SQLException e)
        {
            // An exception that SQLUtils classifies as 75 returns null without being logged; any
            // other SQLException is logged first.
            if ( SQLUtils.classifySQLException(e) == 75 )
                return null;
            log.error("Encounting database error when adding assertion.", e);
            return null;
        } catch (SORException e)
        {
            log.error("Encounting database error when adding assertion.", e);
            return null;
        }
    }
    
    /*
     * real adding operator
     */
    protected void addAssertionBasic(Assertion a) throws SQLException, SORException
    {
        // Writes one assertion through the DAO with its own inferred flag: a concept assertion
        // becomes an instance-of row, and a role assertion goes to the individual or literal
        // overload by the runtime type of its object. Any other object or assertion type throws
        // SORException, a checked exception that every caller declares or catches.
        if (a instanceof ConceptAssertion)
        {
            ConceptAssertion ca = (ConceptAssertion) a;
            dao.addInstanceOf(ca.getIndividual(), ca.getConcept(), ca.isInferred());
        }
        else if (a instanceof RoleAssertion)
        {
            RoleAssertion ra = (RoleAssertion) a;
            if (ra.getObject() instanceof Individual)
            {
                dao.addRelationship(ra.getSubject(), ra.getProperty(), (Individual) ra.getObject(), ra.isInferred());
            }
            else if (ra.getObject() instanceof Literal)
            {
                dao.addRelationship(ra.getSubject(), ra.getProperty(), (Literal) ra.getObject(), ra.isInferred());
            }
            else
            {
                throw new SORException("Unexpected object type in role assertion.");
            }
        }
        else
        {
            throw new SORException("Unexpected assertion type.");
        }
    }

    /*
     * real deleting operator
     */
    protected void deleteAssertionBasic(Assertion a) throws SQLException, SORException
    {
        // Removes one assertion through the DAO with the same dispatch as addAssertionBasic, but
        // passes no inferred flag and signals unexpected types with the unchecked
        // SORRuntimeException instead.
        if (a instanceof ConceptAssertion)
        {
            ConceptAssertion ca = (ConceptAssertion) a;
            dao.deleteInstanceOf(ca.getIndividual(), ca.getConcept());
        } 
        else if (a instanceof RoleAssertion)
        {
            RoleAssertion ra = (RoleAssertion) a;
            if (ra.getObject() instanceof Individual)
            {
                dao.deleteRelationship(ra.getSubject(),
                        ra.getProperty(), (Individual) ra.getObject());
            }
            else if (ra.getObject() instanceof Literal)
            {
                dao.deleteRelationship(ra.getSubject(),
                        ra.getProperty(), (Literal) ra.getObject());
            }
            else
            {
                throw new SORRuntimeException("Unexpected object type in role assertion.");
            }
        }
        else
        {
            throw new SORRuntimeException("Unexpected assertion type.");
        }
    }

    /**
     * Asks the DAO how a concept or role assertion compares with what is stored and returns its
     * code unchanged. addAssertion inserts with propagation on -1, leaves things as they are on 0
     * and replaces the stored row on 1; deleteAssertion proceeds only on 0, and isJustified counts
     * 0 as support. Unexpected types throw SORRuntimeException.
     */
    protected int checkAssertion(Assertion a) throws SQLException
    {
        if (a instanceof ConceptAssertion)
        {
            ConceptAssertion ca = (ConceptAssertion) a;
            return dao.checkInstanceOf(ca.getIndividual(), ca.getConcept());
        }
        else if (a instanceof RoleAssertion)
        {
            RoleAssertion ra = (RoleAssertion) a;
            if (ra.getObject() instanceof Individual)
            {
                return dao.checkRelationship(ra.getSubject(),
                        ra.getProperty(), (Individual) ra.getObject());
            }
            else if (ra.getObject() instanceof Literal)
            {
                return dao.checkRelationship(ra.getSubject(),
                        ra.getProperty(), (Literal) ra.getObject());
            }
            else
            {
                throw new SORRuntimeException("Unexpected object type in role assertion.");
            }
        }
        else
        {
            throw new SORRuntimeException("Unexpected assertion type.");
        }
    }
}
