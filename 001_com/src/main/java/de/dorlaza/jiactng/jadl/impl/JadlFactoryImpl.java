/*
 * Builds the objects of the Jadl model and turns its enumerated data types to and from text, for
 * use by the EMF framework. The generic create(EClass) switches on the classifier ID and calls one
 * typed create method, and each of those constructs a new Impl object and returns it without
 * further setup. createFromString and convertToString switch on the data type's classifier ID in
 * the same way. Each reaches a per-enum helper pair: parsing looks the text up through the enum's
 * static get and rejects unknown text, and printing uses toString with null passed through. init
 * gets the shared factory from the global package registry and builds a private one only if that
 * lookup yields nothing.
 */
package de.dorlaza.jiactng.jadl.impl;

import de.dorlaza.jiactng.jadl.AccessLevel;
import de.dorlaza.jiactng.jadl.Agent;
import de.dorlaza.jiactng.jadl.ArrayComplexDefinition;
import de.dorlaza.jiactng.jadl.Assign;
import de.dorlaza.jiactng.jadl.AssignValue;
import de.dorlaza.jiactng.jadl.Atom;
import de.dorlaza.jiactng.jadl.BoolConst;
import de.dorlaza.jiactng.jadl.BracketExpression;
import de.dorlaza.jiactng.jadl.Breakif;
import de.dorlaza.jiactng.jadl.Case;
import de.dorlaza.jiactng.jadl.ClassProperty;
import de.dorlaza.jiactng.jadl.ComplexType;
import de.dorlaza.jiactng.jadl.DataType;
import de.dorlaza.jiactng.jadl.DateConst;
import de.dorlaza.jiactng.jadl.Define;
import de.dorlaza.jiactng.jadl.Effect;
import de.dorlaza.jiactng.jadl.Event;
import de.dorlaza.jiactng.jadl.Expression;
import de.dorlaza.jiactng.jadl.ExpressionTail;
import de.dorlaza.jiactng.jadl.ExpressionTerm;
import de.dorlaza.jiactng.jadl.FloatConst;
import de.dorlaza.jiactng.jadl.FloatModifier;
import de.dorlaza.jiactng.jadl.Foreach;
import de.dorlaza.jiactng.jadl.Header;
import de.dorlaza.jiactng.jadl.HeaderVariableDeclaration;
import de.dorlaza.jiactng.jadl.HexConst;
import de.dorlaza.jiactng.jadl.IfThenElse;
import de.dorlaza.jiactng.jadl.Include;
import de.dorlaza.jiactng.jadl.IntegerConst;
import de.dorlaza.jiactng.jadl.IntegerModifier;
import de.dorlaza.jiactng.jadl.Invoke;
import de.dorlaza.jiactng.jadl.JadlClass;
import de.dorlaza.jiactng.jadl.JadlFactory;
import de.dorlaza.jiactng.jadl.JadlPackage;
import de.dorlaza.jiactng.jadl.Listen;
import de.dorlaza.jiactng.jadl.Log;
import de.dorlaza.jiactng.jadl.Loglevel;
import de.dorlaza.jiactng.jadl.MappedTo;
import de.dorlaza.jiactng.jadl.MessageEvent;
import de.dorlaza.jiactng.jadl.NilConst;
import de.dorlaza.jiactng.jadl.OntologyName;
import de.dorlaza.jiactng.jadl.Operator;
import de.dorlaza.jiactng.jadl.Par;
import de.dorlaza.jiactng.jadl.Precondition;
import de.dorlaza.jiactng.jadl.Print;
import de.dorlaza.jiactng.jadl.Property;
import de.dorlaza.jiactng.jadl.PropertyType;
import de.dorlaza.jiactng.jadl.Protect;
import de.dorlaza.jiactng.jadl.Provide;
import de.dorlaza.jiactng.jadl.Read;
import de.dorlaza.jiactng.jadl.ReadAll;
import de.dorlaza.jiactng.jadl.Receive;
import de.dorlaza.jiactng.jadl.Remove;
import de.dorlaza.jiactng.jadl.RemoveAll;
import de.dorlaza.jiactng.jadl.Return;
import de.dorlaza.jiactng.jadl.Runtype;
import de.dorlaza.jiactng.jadl.Script;
import de.dorlaza.jiactng.jadl.Send;
import de.dorlaza.jiactng.jadl.Seq;
import de.dorlaza.jiactng.jadl.Service;
import de.dorlaza.jiactng.jadl.SimpleType;
import de.dorlaza.jiactng.jadl.StringConst;
import de.dorlaza.jiactng.jadl.Switch;
import de.dorlaza.jiactng.jadl.TimeConst;
import de.dorlaza.jiactng.jadl.TimerEvent;
import de.dorlaza.jiactng.jadl.TryCatch;
import de.dorlaza.jiactng.jadl.Type;
import de.dorlaza.jiactng.jadl.URLConst;
import de.dorlaza.jiactng.jadl.Using;
import de.dorlaza.jiactng.jadl.Value;
import de.dorlaza.jiactng.jadl.Variable;
import de.dorlaza.jiactng.jadl.VariableDeclaration;
import de.dorlaza.jiactng.jadl.VariableName;
import de.dorlaza.jiactng.jadl.While;
import de.dorlaza.jiactng.jadl.Write;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * An implementation of the model <b>Factory</b>.
 */
public class JadlFactoryImpl extends EFactoryImpl implements JadlFactory {
	/**
	 * Creates the default factory implementation.
	 */
	public static JadlFactory init() {
		// The lookup and cast sit in one try block, so any exception from either is caught below.
		// That includes a ClassCastException if the registered factory is not a JadlFactory.
		try {
			// The registry maps a namespace key to the factory registered for it. The cast assumes
			// that factory implements JadlFactory.
			JadlFactory theJadlFactory = (JadlFactory)EPackage.Registry.INSTANCE.getEFactory("http://www.dorlaza.de/jiactng/Jadl"); 
			// A null result means no factory is registered under the key, so control falls through
			// to building a new one.
			if (theJadlFactory != null) {
				return theJadlFactory;
			}
		}
		catch (Exception exception) {
			// The exception is only logged, never rethrown, so init itself does not fail because
			// of a bad registry entry.
			EcorePlugin.INSTANCE.log(exception);
		}
		// This is reached both when nothing is registered and after a logged exception. The
		// returned factory is not put into the registry here, so later init calls repeat the
		// lookup and may each build another instance.
		return new JadlFactoryImpl();
	}

	/**
	 * Creates an instance of the factory.
	 */
	public JadlFactoryImpl() {
		// No state of its own is set up. All behaviour comes from the switch methods below and
		// from the EFactoryImpl superclass.
		super();
	}

	/**
	 * The class to build is chosen only by its numeric classifier ID, which must match the IDs
	 * that the package assigns. For example, an EClass whose getClassifierID returns 31 yields a
	 * new MessageEventImpl, and 0 yields an AgentImpl. Callers must pass EClasses of this package,
	 * because nothing here checks which package an EClass belongs to.
	 */
	public EObject create(EClass eClass) {
		// Class IDs run from 0 to 65 without gaps. IDs 66 to 72 belong to data types and are
		// handled by the string methods instead.
		switch (eClass.getClassifierID()) {
			case 0: return createAgent();
			case 1: return createVariableName();
			case 2: return createOntologyName();
			case 3: return createHeader();
			case 4: return createProvide();
			case 5: return createJadlClass();
			case 6: return createClassProperty();
			case 7: return createPropertyType();
			case 8: return createDefine();
			case 9: return createInclude();
			case 10: return createMappedTo();
			case 11: return createUsing();
			case 12: return createVariable();
			case 13: return createProperty();
			case 14: return createService();
			case 15: return createEffect();
			case 16: return createPrecondition();
			case 17: return createHeaderVariableDeclaration();
			case 18: return createScript();
			case 19: return createSeq();
			case 20: return createPar();
			case 21: return createProtect();
			case 22: return createReturn();
			case 23: return createBreakif();
			case 24: return createTryCatch();
			case 25: return createIfThenElse();
			case 26: return createWhile();
			case 27: return createForeach();
			case 28: return createSwitch();
			case 29: return createCase();
			case 30: return createEvent();
			case 31: return createMessageEvent();
			case 32: return createTimerEvent();
			case 33: return createAtom();
			case 34: return createVariableDeclaration();
			case 35: return createAssign();
			case 36: return createAssignValue();
			case 37: return createArrayComplexDefinition();
			case 38: return createRead();
			case 39: return createReadAll();
			case 40: return createRemove();
			case 41: return createRemoveAll();
			case 42: return createWrite();
			case 43: return createSend();
			case 44: return createListen();
			case 45: return createReceive();
			case 46: return createPrint();
			case 47: return createLog();
			case 48: return createInvoke();
			case 49: return createExpression();
			case 50: return createExpressionTerm();
			case 51: return createBracketExpression();
			case 52: return createExpressionTail();
			case 53: return createValue();
			case 54: return createBoolConst();
			case 55: return createIntegerConst();
			case 56: return createFloatConst();
			case 57: return createNilConst();
			case 58: return createHexConst();
			case 59: return createStringConst();
			case 60: return createTimeConst();
			case 61: return createDateConst();
			case 62: return createURLConst();
			case 63: return createType();
			case 64: return createSimpleType();
			case 65: return createComplexType();
			// Any other ID throws, including the data type IDs 66 to 72, which are not EClasses.
			// The message uses the EClass's name.
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * This is the parse direction for the enumerated data types. For example, a data type with ID
	 * 68 and the text initialValue reaches createLoglevelFromString, which returns
	 * Loglevel.get(initialValue) or throws if that lookup gives null.
	 */
	public Object createFromString(EDataType eDataType, String initialValue) {
		// The IDs 66 to 72 here must stay in step with the same cases in convertToString, so that
		// a value can be parsed and printed by the same enum.
		switch (eDataType.getClassifierID()) {
			case 66:
				return createRuntypeFromString(eDataType, initialValue);
			case 67:
				return createAccessLevelFromString(eDataType, initialValue);
			case 68:
				return createLoglevelFromString(eDataType, initialValue);
			case 69:
				return createOperatorFromString(eDataType, initialValue);
			case 70:
				return createIntegerModifierFromString(eDataType, initialValue);
			case 71:
				return createFloatModifierFromString(eDataType, initialValue);
			case 72:
				return createDataTypeFromString(eDataType, initialValue);
			default:
				// An unknown data type ID throws rather than returning null, so a null result from
				// this method can never mean "unrecognised type".
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * This is the print direction, the mirror of createFromString, using the same seven IDs.
	 * Unlike parsing, printing never throws for a known ID. It simply stringifies whatever object
	 * it is given.
	 */
	public String convertToString(EDataType eDataType, Object instanceValue) {
		switch (eDataType.getClassifierID()) {
			case 66:
				return convertRuntypeToString(eDataType, instanceValue);
			case 67:
				return convertAccessLevelToString(eDataType, instanceValue);
			case 68:
				return convertLoglevelToString(eDataType, instanceValue);
			case 69:
				return convertOperatorToString(eDataType, instanceValue);
			case 70:
				return convertIntegerModifierToString(eDataType, instanceValue);
			case 71:
				return convertFloatModifierToString(eDataType, instanceValue);
			case 72:
				return convertDataTypeToString(eDataType, instanceValue);
			default:
				// The same rejection as in createFromString, keyed on the data type's name.
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * Each typed create method below returns a brand-new Impl object on every call, never a cached
	 * or shared one. The factory does not attach the object to any parent or resource.
	 */
	public Agent createAgent() {
		AgentImpl agent = new AgentImpl();
		return agent;
	}

	public VariableName createVariableName() {
		VariableNameImpl variableName = new VariableNameImpl();
		return variableName;
	}

	public OntologyName createOntologyName() {
		OntologyNameImpl ontologyName = new OntologyNameImpl();
		return ontologyName;
	}

	public Header createHeader() {
		HeaderImpl header = new HeaderImpl();
		return header;
	}

	public Provide createProvide() {
		ProvideImpl provide = new ProvideImpl();
		return provide;
	}

	public JadlClass createJadlClass() {
		JadlClassImpl jadlClass = new JadlClassImpl();
		return jadlClass;
	}

	public ClassProperty createClassProperty() {
		ClassPropertyImpl classProperty = new ClassPropertyImpl();
		return classProperty;
	}

	public PropertyType createPropertyType() {
		PropertyTypeImpl propertyType = new PropertyTypeImpl();
		return propertyType;
	}

	public Define createDefine() {
		DefineImpl define = new DefineImpl();
		return define;
	}

	public Include createInclude() {
		IncludeImpl include = new IncludeImpl();
		return include;
	}

	public MappedTo createMappedTo() {
		MappedToImpl mappedTo = new MappedToImpl();
		return mappedTo;
	}

	public Using createUsing() {
		UsingImpl using = new UsingImpl();
		return using;
	}

	public Variable createVariable() {
		VariableImpl variable = new VariableImpl();
		return variable;
	}

	public Property createProperty() {
		PropertyImpl property = new PropertyImpl();
		return property;
	}

	public Service createService() {
		ServiceImpl service = new ServiceImpl();
		return service;
	}

	public Effect createEffect() {
		EffectImpl effect = new EffectImpl();
		return effect;
	}

	public Precondition createPrecondition() {
		PreconditionImpl precondition = new PreconditionImpl();
		return precondition;
	}

	public HeaderVariableDeclaration createHeaderVariableDeclaration() {
		HeaderVariableDeclarationImpl headerVariableDeclaration = new HeaderVariableDeclarationImpl();
		return headerVariableDeclaration;
	}

	public Script createScript() {
		ScriptImpl script = new ScriptImpl();
		return script;
	}

	public Seq createSeq() {
		SeqImpl seq = new SeqImpl();
		return seq;
	}

	public Par createPar() {
		ParImpl par = new ParImpl();
		return par;
	}

	public Protect createProtect() {
		ProtectImpl protect = new ProtectImpl();
		return protect;
	}

	public Return createReturn() {
		// The local variable carries a trailing underscore because return is a Java keyword. The
		// same holds for while_, switch_ and case_ below.
		ReturnImpl return_ = new ReturnImpl();
		return return_;
	}

	public Breakif createBreakif() {
		BreakifImpl breakif = new BreakifImpl();
		return breakif;
	}

	public TryCatch createTryCatch() {
		TryCatchImpl tryCatch = new TryCatchImpl();
		return tryCatch;
	}

	public IfThenElse createIfThenElse() {
		IfThenElseImpl ifThenElse = new IfThenElseImpl();
		return ifThenElse;
	}

	public While createWhile() {
		WhileImpl while_ = new WhileImpl();
		return while_;
	}

	public Foreach createForeach() {
		ForeachImpl foreach = new ForeachImpl();
		return foreach;
	}

	public Switch createSwitch() {
		SwitchImpl switch_ = new SwitchImpl();
		return switch_;
	}

	public Case createCase() {
		CaseImpl case_ = new CaseImpl();
		return case_;
	}

	public Event createEvent() {
		EventImpl event = new EventImpl();
		return event;
	}

	public MessageEvent createMessageEvent() {
		MessageEventImpl messageEvent = new MessageEventImpl();
		return messageEvent;
	}

	public TimerEvent createTimerEvent() {
		TimerEventImpl timerEvent = new TimerEventImpl();
		return timerEvent;
	}

	public Atom createAtom() {
		AtomImpl atom = new AtomImpl();
		return atom;
	}

	public VariableDeclaration createVariableDeclaration() {
		VariableDeclarationImpl variableDeclaration = new VariableDeclarationImpl();
		return variableDeclaration;
	}

	public Assign createAssign() {
		AssignImpl assign = new AssignImpl();
		return assign;
	}

	public AssignValue createAssignValue() {
		AssignValueImpl assignValue = new AssignValueImpl();
		return assignValue;
	}

	public ArrayComplexDefinition createArrayComplexDefinition() {
		ArrayComplexDefinitionImpl arrayComplexDefinition = new ArrayComplexDefinitionImpl();
		return arrayComplexDefinition;
	}

	public Read createRead() {
		ReadImpl read = new ReadImpl();
		return read;
	}

	public ReadAll createReadAll() {
		ReadAllImpl readAll = new ReadAllImpl();
		return readAll;
	}

	public Remove createRemove() {
		RemoveImpl remove = new RemoveImpl();
		return remove;
	}

	public RemoveAll createRemoveAll() {
		RemoveAllImpl removeAll = new RemoveAllImpl();
		return removeAll;
	}

	public Write createWrite() {
		WriteImpl write = new WriteImpl();
		return write;
	}

	public Send createSend() {
		SendImpl send = new SendImpl();
		return send;
	}

	public Listen createListen() {
		ListenImpl listen = new ListenImpl();
		return listen;
	}

	public Receive createReceive() {
		ReceiveImpl receive = new ReceiveImpl();
		return receive;
	}

	public Print createPrint() {
		PrintImpl print = new PrintImpl();
		return print;
	}

	public Log createLog() {
		LogImpl log = new LogImpl();
		return log;
	}

	public Invoke createInvoke() {
		InvokeImpl invoke = new InvokeImpl();
		return invoke;
	}

	public Expression createExpression() {
		ExpressionImpl expression = new ExpressionImpl();
		return expression;
	}

	public ExpressionTerm createExpressionTerm() {
		ExpressionTermImpl expressionTerm = new ExpressionTermImpl();
		return expressionTerm;
	}

	public BracketExpression createBracketExpression() {
		BracketExpressionImpl bracketExpression = new BracketExpressionImpl();
		return bracketExpression;
	}

	public ExpressionTail createExpressionTail() {
		ExpressionTailImpl expressionTail = new ExpressionTailImpl();
		return expressionTail;
	}

	/**
	 * Value, like Expression, Event and Type, has its own concrete Impl. The generic create method
	 * can therefore build it directly and not only its subtypes.
	 */
	public Value createValue() {
		ValueImpl value = new ValueImpl();
		return value;
	}

	public BoolConst createBoolConst() {
		BoolConstImpl boolConst = new BoolConstImpl();
		return boolConst;
	}

	public IntegerConst createIntegerConst() {
		IntegerConstImpl integerConst = new IntegerConstImpl();
		return integerConst;
	}

	public FloatConst createFloatConst() {
		FloatConstImpl floatConst = new FloatConstImpl();
		return floatConst;
	}

	public NilConst createNilConst() {
		NilConstImpl nilConst = new NilConstImpl();
		return nilConst;
	}

	public HexConst createHexConst() {
		HexConstImpl hexConst = new HexConstImpl();
		return hexConst;
	}

	public StringConst createStringConst() {
		StringConstImpl stringConst = new StringConstImpl();
		return stringConst;
	}

	public TimeConst createTimeConst() {
		TimeConstImpl timeConst = new TimeConstImpl();
		return timeConst;
	}

	public DateConst createDateConst() {
		DateConstImpl dateConst = new DateConstImpl();
		return dateConst;
	}

	public URLConst createURLConst() {
		URLConstImpl urlConst = new URLConstImpl();
		return urlConst;
	}

	public Type createType() {
		TypeImpl type = new TypeImpl();
		return type;
	}

	public SimpleType createSimpleType() {
		SimpleTypeImpl simpleType = new SimpleTypeImpl();
		return simpleType;
	}

	public ComplexType createComplexType() {
		ComplexTypeImpl complexType = new ComplexTypeImpl();
		return complexType;
	}

	/**
	 * Parsing succeeds only when Runtype.get finds a literal matching initialValue. Any unmatched
	 * text makes get return null, and that is turned into an IllegalArgumentException naming both
	 * the text and the data type.
	 */
	public Runtype createRuntypeFromString(EDataType eDataType, String initialValue) {
		Runtype result = Runtype.get(initialValue);
		// The exception keeps bad input from reaching the model as a null enum value.
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	/**
	 * A null value stays null. Any other object is printed through its own toString, since
	 * instanceValue is not checked to be a Runtype.
	 */
	public String convertRuntypeToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * This is the parser for ID 67. It follows the same lookup-or-throw rule as the Runtype
	 * parser, but through AccessLevel.get.
	 */
	public AccessLevel createAccessLevelFromString(EDataType eDataType, String initialValue) {
		AccessLevel result = AccessLevel.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	/**
	 * This printer for ID 67 is null-preserving and relies on toString, like every convert method
	 * here.
	 */
	public String convertAccessLevelToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * This is the parser for ID 68. Loglevel.get returning null for unknown text leads to the same
	 * IllegalArgumentException.
	 */
	public Loglevel createLoglevelFromString(EDataType eDataType, String initialValue) {
		Loglevel result = Loglevel.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	/**
	 * This printer for ID 68 passes null through and otherwise returns toString of the value as
	 * given.
	 */
	public String convertLoglevelToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * This is the parser for ID 69. It goes through Operator.get, with unmatched text rejected by
	 * an exception.
	 */
	public Operator createOperatorFromString(EDataType eDataType, String initialValue) {
		Operator result = Operator.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	/**
	 * This printer for ID 69 returns null for null and toString for anything else.
	 */
	public String convertOperatorToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * This is the parser for ID 70. IntegerModifier.get decides validity, and a null from it
	 * becomes an IllegalArgumentException.
	 */
	public IntegerModifier createIntegerModifierFromString(EDataType eDataType, String initialValue) {
		IntegerModifier result = IntegerModifier.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	/**
	 * This printer for ID 70 makes no type check, so any non-null object is printed by its own
	 * toString.
	 */
	public String convertIntegerModifierToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * This is the parser for ID 71. FloatModifier.get must find a matching literal, or the call
	 * throws.
	 */
	public FloatModifier createFloatModifierFromString(EDataType eDataType, String initialValue) {
		FloatModifier result = FloatModifier.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	/**
	 * This printer for ID 71 keeps null as null and otherwise uses toString.
	 */
	public String convertFloatModifierToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * This is the parser for ID 72, the last data type ID in the dispatchers. A null from
	 * DataType.get leads to the same rejection.
	 */
	public DataType createDataTypeFromString(EDataType eDataType, String initialValue) {
		DataType result = DataType.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	/**
	 * This printer for ID 72 has the same null-preserving toString rule as the other six.
	 */
	public String convertDataTypeToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * This returns the package the factory instance is bound to, cast to JadlPackage. The cast
	 * holds only when that bound package is the Jadl package.
	 */
	public JadlPackage getJadlPackage() {
		return (JadlPackage)getEPackage();
	}

	/**
	 * This static accessor returns the JadlPackage.eINSTANCE singleton, not the package bound to a
	 * particular factory instance. It is marked deprecated, so instance code should use
	 * getJadlPackage instead.
	 */
	@Deprecated
	public static JadlPackage getPackage() {
		return JadlPackage.eINSTANCE;
	}

} //JadlFactoryImpl
