/*
 * Dispatches an EMF object from the JADL model to a type-specific callback and returns what that
 * callback yields, with the result type T chosen by the subclass. doSwitch(EObject) reads the
 * object's EClass. If the class belongs to the JADL package it dispatches on the integer
 * classifier ID; for any other class it climbs the first supertype until it reaches a JADL class.
 * The integer switch casts the object and calls the most specific caseXxx method first, then each
 * more general case for the same object, and finally defaultCase, stopping at the first non-null
 * result. Every callback here returns null, so a subclass overrides only the cases it needs and
 * the rest fall through.
 */
package de.dorlaza.jiactng.jadl.util;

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
import de.dorlaza.jiactng.jadl.DateConst;
import de.dorlaza.jiactng.jadl.Define;
import de.dorlaza.jiactng.jadl.Effect;
import de.dorlaza.jiactng.jadl.Event;
import de.dorlaza.jiactng.jadl.Expression;
import de.dorlaza.jiactng.jadl.ExpressionTail;
import de.dorlaza.jiactng.jadl.ExpressionTerm;
import de.dorlaza.jiactng.jadl.FloatConst;
import de.dorlaza.jiactng.jadl.Foreach;
import de.dorlaza.jiactng.jadl.Header;
import de.dorlaza.jiactng.jadl.HeaderVariableDeclaration;
import de.dorlaza.jiactng.jadl.HexConst;
import de.dorlaza.jiactng.jadl.IfThenElse;
import de.dorlaza.jiactng.jadl.Include;
import de.dorlaza.jiactng.jadl.IntegerConst;
import de.dorlaza.jiactng.jadl.Invoke;
import de.dorlaza.jiactng.jadl.JadlClass;
import de.dorlaza.jiactng.jadl.JadlPackage;
import de.dorlaza.jiactng.jadl.Listen;
import de.dorlaza.jiactng.jadl.Log;
import de.dorlaza.jiactng.jadl.MappedTo;
import de.dorlaza.jiactng.jadl.MessageEvent;
import de.dorlaza.jiactng.jadl.NilConst;
import de.dorlaza.jiactng.jadl.OntologyName;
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

import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * T is the result type of one visit. A null return from any case method means "not handled here"
 * and sends dispatch on to the next, more general case, so null cannot serve as a real result: it
 * is always replaced by whatever the rest of the chain produces.
 */
public class JadlSwitch<T> {
	/**
	 * Package whose classes get direct integer dispatch. It is static, so every instance and
	 * subclass shares it; the first constructor call sets it and later calls reuse it.
	 */
	protected static JadlPackage modelPackage;

	/**
	 * Lazy one-time assignment: later instances find the field already set and leave it as it is.
	 */
	public JadlSwitch() {
		if (modelPackage == null) {
			modelPackage = JadlPackage.eINSTANCE;
		}
	}

	/**
	 * Entry point: asks the object for its own EClass and starts dispatch there. A null argument
	 * fails with a NullPointerException at the eClass() call.
	 */
	public T doSwitch(EObject theEObject) {
		return doSwitch(theEObject.eClass(), theEObject);
	}

	/**
	 * Resolves a class to a classifier ID. A class contained in the JADL package is dispatched
	 * directly by ID. Any other class, such as one from another package that extends a JADL class,
	 * is replaced by its first listed supertype and the check repeats, so only the first
	 * inheritance branch is ever searched.
	 */
	protected T doSwitch(EClass theEClass, EObject theEObject) {
		// Identity comparison: it holds only when the class's containing package is the very
		// object stored in modelPackage.
		if (theEClass.eContainer() == modelPackage) {
			return doSwitch(theEClass.getClassifierID(), theEObject);
		}
		else {
			// Example: a class outside the package with supertypes [Read, X] is retried as Read
			// and lands in the ID 38 branch; X is never examined. With no supertypes at all the
			// walk stops and defaultCase decides the result.
			List<EClass> eSuperTypes = theEClass.getESuperTypes();
			return
				eSuperTypes.isEmpty() ?
					defaultCase(theEObject) :
					doSwitch(eSuperTypes.get(0), theEObject);
		}
	}

	/**
	 * Each branch casts the object to the class that owns the ID, so the ID must match
	 * theEObject's own class or one of its JADL supertypes; a mismatched ID passed by a subclass
	 * throws ClassCastException. Within a branch the calls run from the most specific case to the
	 * most general, and the first non-null value wins.
	 */
	protected T doSwitch(int classifierID, EObject theEObject) {
		// classifier IDs of the JADL model's classes
		switch (classifierID) {
			// A class with no JADL supertype, like this one, gets just two tries: its own case,
			// then defaultCase.
			case 0: {
				Agent agent = (Agent)theEObject;
				T result = caseAgent(agent);
				// A null from the specific case is replaced by defaultCase's result, which may
				// itself be null.
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 1: {
				VariableName variableName = (VariableName)theEObject;
				T result = caseVariableName(variableName);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 2: {
				OntologyName ontologyName = (OntologyName)theEObject;
				T result = caseOntologyName(ontologyName);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 3: {
				Header header = (Header)theEObject;
				T result = caseHeader(header);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// Provide, Define, Include, MappedTo and Using all fall back to caseHeader. An
			// override of caseHeader therefore handles every one of them unless the specific case
			// returns a value first.
			case 4: {
				Provide provide = (Provide)theEObject;
				T result = caseProvide(provide);
				if (result == null) result = caseHeader(provide);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 5: {
				JadlClass jadlClass = (JadlClass)theEObject;
				T result = caseJadlClass(jadlClass);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 6: {
				ClassProperty classProperty = (ClassProperty)theEObject;
				T result = caseClassProperty(classProperty);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 7: {
				PropertyType propertyType = (PropertyType)theEObject;
				T result = casePropertyType(propertyType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 8: {
				Define define = (Define)theEObject;
				T result = caseDefine(define);
				if (result == null) result = caseHeader(define);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 9: {
				Include include = (Include)theEObject;
				T result = caseInclude(include);
				if (result == null) result = caseHeader(include);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 10: {
				MappedTo mappedTo = (MappedTo)theEObject;
				T result = caseMappedTo(mappedTo);
				if (result == null) result = caseHeader(mappedTo);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 11: {
				Using using = (Using)theEObject;
				T result = caseUsing(using);
				if (result == null) result = caseHeader(using);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// A Variable falls back to caseExpressionTerm, not to any script case, so a visitor
			// over expression terms also sees variables.
			case 12: {
				Variable variable = (Variable)theEObject;
				T result = caseVariable(variable);
				if (result == null) result = caseExpressionTerm(variable);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 13: {
				Property property = (Property)theEObject;
				T result = caseProperty(property);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 14: {
				Service service = (Service)theEObject;
				T result = caseService(service);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 15: {
				Effect effect = (Effect)theEObject;
				T result = caseEffect(effect);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 16: {
				Precondition precondition = (Precondition)theEObject;
				T result = casePrecondition(precondition);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 17: {
				HeaderVariableDeclaration headerVariableDeclaration = (HeaderVariableDeclaration)theEObject;
				T result = caseHeaderVariableDeclaration(headerVariableDeclaration);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 18: {
				Script script = (Script)theEObject;
				T result = caseScript(script);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 19: {
				Seq seq = (Seq)theEObject;
				T result = caseSeq(seq);
				if (result == null) result = caseScript(seq);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 20: {
				Par par = (Par)theEObject;
				T result = casePar(par);
				if (result == null) result = caseScript(par);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 21: {
				Protect protect = (Protect)theEObject;
				T result = caseProtect(protect);
				if (result == null) result = caseScript(protect);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 22: {
				// Names such as return_, while_, switch_ and case_ carry a trailing underscore
				// because the plain words are Java keywords.
				Return return_ = (Return)theEObject;
				T result = caseReturn(return_);
				if (result == null) result = caseScript(return_);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 23: {
				Breakif breakif = (Breakif)theEObject;
				T result = caseBreakif(breakif);
				if (result == null) result = caseScript(breakif);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 24: {
				TryCatch tryCatch = (TryCatch)theEObject;
				T result = caseTryCatch(tryCatch);
				if (result == null) result = caseScript(tryCatch);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 25: {
				IfThenElse ifThenElse = (IfThenElse)theEObject;
				T result = caseIfThenElse(ifThenElse);
				if (result == null) result = caseScript(ifThenElse);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 26: {
				While while_ = (While)theEObject;
				T result = caseWhile(while_);
				if (result == null) result = caseScript(while_);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 27: {
				Foreach foreach = (Foreach)theEObject;
				T result = caseForeach(foreach);
				if (result == null) result = caseScript(foreach);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 28: {
				Switch switch_ = (Switch)theEObject;
				T result = caseSwitch(switch_);
				if (result == null) result = caseScript(switch_);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// Case falls back to caseScript like the other control structures, not to caseSwitch,
			// so an override of caseSwitch does not receive Case objects through this dispatch.
			case 29: {
				Case case_ = (Case)theEObject;
				T result = caseCase(case_);
				if (result == null) result = caseScript(case_);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 30: {
				Event event = (Event)theEObject;
				T result = caseEvent(event);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 31: {
				MessageEvent messageEvent = (MessageEvent)theEObject;
				T result = caseMessageEvent(messageEvent);
				if (result == null) result = caseEvent(messageEvent);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 32: {
				TimerEvent timerEvent = (TimerEvent)theEObject;
				T result = caseTimerEvent(timerEvent);
				if (result == null) result = caseEvent(timerEvent);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 33: {
				Atom atom = (Atom)theEObject;
				T result = caseAtom(atom);
				if (result == null) result = caseScript(atom);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 34: {
				VariableDeclaration variableDeclaration = (VariableDeclaration)theEObject;
				T result = caseVariableDeclaration(variableDeclaration);
				// Two-level chain: VariableDeclaration, then Atom, then Script. Assign, Write,
				// Send, Listen, Print, Log and Invoke use the same Atom-then-Script order.
				if (result == null) result = caseAtom(variableDeclaration);
				if (result == null) result = caseScript(variableDeclaration);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 35: {
				Assign assign = (Assign)theEObject;
				T result = caseAssign(assign);
				if (result == null) result = caseAtom(assign);
				if (result == null) result = caseScript(assign);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 36: {
				AssignValue assignValue = (AssignValue)theEObject;
				T result = caseAssignValue(assignValue);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// ArrayComplexDefinition is only an AssignValue; its chain has no Atom or Script step.
			case 37: {
				ArrayComplexDefinition arrayComplexDefinition = (ArrayComplexDefinition)theEObject;
				T result = caseArrayComplexDefinition(arrayComplexDefinition);
				if (result == null) result = caseAssignValue(arrayComplexDefinition);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// Read is both an Atom and an AssignValue, so its chain has four steps. Example: a
			// visitor that overrides only caseAssignValue gets its value for a Read, because
			// caseRead and caseAtom return null first. If it also overrides caseAtom, caseAtom
			// wins, since it is tried before caseAssignValue. ReadAll, Remove, RemoveAll and
			// Receive follow the same order.
			case 38: {
				Read read = (Read)theEObject;
				T result = caseRead(read);
				if (result == null) result = caseAtom(read);
				if (result == null) result = caseAssignValue(read);
				if (result == null) result = caseScript(read);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 39: {
				ReadAll readAll = (ReadAll)theEObject;
				T result = caseReadAll(readAll);
				if (result == null) result = caseAtom(readAll);
				if (result == null) result = caseAssignValue(readAll);
				if (result == null) result = caseScript(readAll);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 40: {
				Remove remove = (Remove)theEObject;
				T result = caseRemove(remove);
				if (result == null) result = caseAtom(remove);
				if (result == null) result = caseAssignValue(remove);
				if (result == null) result = caseScript(remove);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 41: {
				RemoveAll removeAll = (RemoveAll)theEObject;
				T result = caseRemoveAll(removeAll);
				if (result == null) result = caseAtom(removeAll);
				if (result == null) result = caseAssignValue(removeAll);
				if (result == null) result = caseScript(removeAll);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 42: {
				Write write = (Write)theEObject;
				T result = caseWrite(write);
				if (result == null) result = caseAtom(write);
				if (result == null) result = caseScript(write);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 43: {
				Send send = (Send)theEObject;
				T result = caseSend(send);
				if (result == null) result = caseAtom(send);
				if (result == null) result = caseScript(send);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 44: {
				Listen listen = (Listen)theEObject;
				T result = caseListen(listen);
				if (result == null) result = caseAtom(listen);
				if (result == null) result = caseScript(listen);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 45: {
				Receive receive = (Receive)theEObject;
				T result = caseReceive(receive);
				if (result == null) result = caseAtom(receive);
				if (result == null) result = caseAssignValue(receive);
				if (result == null) result = caseScript(receive);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 46: {
				Print print = (Print)theEObject;
				T result = casePrint(print);
				if (result == null) result = caseAtom(print);
				if (result == null) result = caseScript(print);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 47: {
				Log log = (Log)theEObject;
				T result = caseLog(log);
				if (result == null) result = caseAtom(log);
				if (result == null) result = caseScript(log);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 48: {
				Invoke invoke = (Invoke)theEObject;
				T result = caseInvoke(invoke);
				if (result == null) result = caseAtom(invoke);
				if (result == null) result = caseScript(invoke);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// An Expression counts as an AssignValue but not as an ExpressionTerm, so
			// caseExpressionTerm is never reached for it.
			case 49: {
				Expression expression = (Expression)theEObject;
				T result = caseExpression(expression);
				if (result == null) result = caseAssignValue(expression);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 50: {
				ExpressionTerm expressionTerm = (ExpressionTerm)theEObject;
				T result = caseExpressionTerm(expressionTerm);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 51: {
				BracketExpression bracketExpression = (BracketExpression)theEObject;
				T result = caseBracketExpression(bracketExpression);
				if (result == null) result = caseExpressionTerm(bracketExpression);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// ExpressionTail has no fallback case; it is visited only through its own case or
			// defaultCase.
			case 52: {
				ExpressionTail expressionTail = (ExpressionTail)theEObject;
				T result = caseExpressionTail(expressionTail);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 53: {
				Value value = (Value)theEObject;
				T result = caseValue(value);
				if (result == null) result = caseExpressionTerm(value);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// Constants try their own case, then caseValue, then caseExpressionTerm. All nine
			// constant kinds, from BoolConst to URLConst, follow this order.
			case 54: {
				BoolConst boolConst = (BoolConst)theEObject;
				T result = caseBoolConst(boolConst);
				if (result == null) result = caseValue(boolConst);
				if (result == null) result = caseExpressionTerm(boolConst);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 55: {
				IntegerConst integerConst = (IntegerConst)theEObject;
				T result = caseIntegerConst(integerConst);
				if (result == null) result = caseValue(integerConst);
				if (result == null) result = caseExpressionTerm(integerConst);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 56: {
				FloatConst floatConst = (FloatConst)theEObject;
				T result = caseFloatConst(floatConst);
				if (result == null) result = caseValue(floatConst);
				if (result == null) result = caseExpressionTerm(floatConst);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 57: {
				NilConst nilConst = (NilConst)theEObject;
				T result = caseNilConst(nilConst);
				if (result == null) result = caseValue(nilConst);
				if (result == null) result = caseExpressionTerm(nilConst);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 58: {
				HexConst hexConst = (HexConst)theEObject;
				T result = caseHexConst(hexConst);
				if (result == null) result = caseValue(hexConst);
				if (result == null) result = caseExpressionTerm(hexConst);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 59: {
				StringConst stringConst = (StringConst)theEObject;
				T result = caseStringConst(stringConst);
				if (result == null) result = caseValue(stringConst);
				if (result == null) result = caseExpressionTerm(stringConst);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 60: {
				TimeConst timeConst = (TimeConst)theEObject;
				T result = caseTimeConst(timeConst);
				if (result == null) result = caseValue(timeConst);
				if (result == null) result = caseExpressionTerm(timeConst);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 61: {
				DateConst dateConst = (DateConst)theEObject;
				T result = caseDateConst(dateConst);
				if (result == null) result = caseValue(dateConst);
				if (result == null) result = caseExpressionTerm(dateConst);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 62: {
				URLConst urlConst = (URLConst)theEObject;
				T result = caseURLConst(urlConst);
				if (result == null) result = caseValue(urlConst);
				if (result == null) result = caseExpressionTerm(urlConst);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 63: {
				Type type = (Type)theEObject;
				T result = caseType(type);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// SimpleType falls back to casePropertyType, not to caseType; caseType is reached only
			// through the ID 63 branch.
			case 64: {
				SimpleType simpleType = (SimpleType)theEObject;
				T result = caseSimpleType(simpleType);
				if (result == null) result = casePropertyType(simpleType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// ComplexType has no fallback case of its own, so a null from caseComplexType goes
			// straight to defaultCase.
			case 65: {
				ComplexType complexType = (ComplexType)theEObject;
				T result = caseComplexType(complexType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// IDs outside 0 to 65 have no branch and go straight to defaultCase without any cast.
			default: return defaultCase(theEObject);
		}
	}

	/**
	 * Stub that returns null so dispatch moves on; a subclass overrides it to handle Agent
	 * objects. Every case method below behaves the same way until it is overridden.
	 */
	public T caseAgent(Agent object) {
		return null;
	}

	public T caseVariableName(VariableName object) {
		return null;
	}

	public T caseOntologyName(OntologyName object) {
		return null;
	}

	/**
	 * Overriding this one method covers plain Header objects and, through the fallback, its five
	 * specialised kinds. Returning null here lets them reach defaultCase.
	 */
	public T caseHeader(Header object) {
		return null;
	}

	public T caseProvide(Provide object) {
		return null;
	}

	public T caseJadlClass(JadlClass object) {
		return null;
	}

	public T caseClassProperty(ClassProperty object) {
		return null;
	}

	/**
	 * Reached for PropertyType objects and as the second try for SimpleType.
	 */
	public T casePropertyType(PropertyType object) {
		return null;
	}

	public T caseDefine(Define object) {
		return null;
	}

	public T caseInclude(Include object) {
		return null;
	}

	public T caseMappedTo(MappedTo object) {
		return null;
	}

	public T caseUsing(Using object) {
		return null;
	}

	public T caseVariable(Variable object) {
		return null;
	}

	public T caseProperty(Property object) {
		return null;
	}

	public T caseService(Service object) {
		return null;
	}

	public T caseEffect(Effect object) {
		return null;
	}

	public T casePrecondition(Precondition object) {
		return null;
	}

	public T caseHeaderVariableDeclaration(HeaderVariableDeclaration object) {
		return null;
	}

	/**
	 * Most general statement case: every branch from Seq through Case, Atom itself and every Atom
	 * kind end here before defaultCase. A non-null return here therefore stops defaultCase from
	 * running for all of them; events and expressions never pass through it.
	 */
	public T caseScript(Script object) {
		return null;
	}

	public T caseSeq(Seq object) {
		return null;
	}

	public T casePar(Par object) {
		return null;
	}

	public T caseProtect(Protect object) {
		return null;
	}

	public T caseReturn(Return object) {
		return null;
	}

	public T caseBreakif(Breakif object) {
		return null;
	}

	public T caseTryCatch(TryCatch object) {
		return null;
	}

	public T caseIfThenElse(IfThenElse object) {
		return null;
	}

	public T caseWhile(While object) {
		return null;
	}

	public T caseForeach(Foreach object) {
		return null;
	}

	public T caseSwitch(Switch object) {
		return null;
	}

	public T caseCase(Case object) {
		return null;
	}

	/**
	 * Second try for MessageEvent and TimerEvent, after their own cases; events never reach
	 * caseScript.
	 */
	public T caseEvent(Event object) {
		return null;
	}

	public T caseMessageEvent(MessageEvent object) {
		return null;
	}

	public T caseTimerEvent(TimerEvent object) {
		return null;
	}

	/**
	 * Sits between the specific statement cases and caseScript. For Read, ReadAll, Remove,
	 * RemoveAll and Receive it is tried before caseAssignValue.
	 */
	public T caseAtom(Atom object) {
		return null;
	}

	public T caseVariableDeclaration(VariableDeclaration object) {
		return null;
	}

	public T caseAssign(Assign object) {
		return null;
	}

	/**
	 * Reached for AssignValue itself, ArrayComplexDefinition, Expression and the five reading or
	 * receiving atoms. For those atoms it comes after caseAtom and before caseScript.
	 */
	public T caseAssignValue(AssignValue object) {
		return null;
	}

	public T caseArrayComplexDefinition(ArrayComplexDefinition object) {
		return null;
	}

	public T caseRead(Read object) {
		return null;
	}

	public T caseReadAll(ReadAll object) {
		return null;
	}

	public T caseRemove(Remove object) {
		return null;
	}

	public T caseRemoveAll(RemoveAll object) {
		return null;
	}

	public T caseWrite(Write object) {
		return null;
	}

	public T caseSend(Send object) {
		return null;
	}

	public T caseListen(Listen object) {
		return null;
	}

	public T caseReceive(Receive object) {
		return null;
	}

	public T casePrint(Print object) {
		return null;
	}

	public T caseLog(Log object) {
		return null;
	}

	public T caseInvoke(Invoke object) {
		return null;
	}

	public T caseExpression(Expression object) {
		return null;
	}

	/**
	 * Last specific try for Variable, BracketExpression, Value and every constant. ExpressionTail
	 * and Expression do not pass through it.
	 */
	public T caseExpressionTerm(ExpressionTerm object) {
		return null;
	}

	public T caseBracketExpression(BracketExpression object) {
		return null;
	}

	public T caseExpressionTail(ExpressionTail object) {
		return null;
	}

	/**
	 * Tried between each constant's own case and caseExpressionTerm, so one override here covers
	 * all nine constant kinds.
	 */
	public T caseValue(Value object) {
		return null;
	}

	public T caseBoolConst(BoolConst object) {
		return null;
	}

	public T caseIntegerConst(IntegerConst object) {
		return null;
	}

	public T caseFloatConst(FloatConst object) {
		return null;
	}

	public T caseNilConst(NilConst object) {
		return null;
	}

	public T caseHexConst(HexConst object) {
		return null;
	}

	public T caseStringConst(StringConst object) {
		return null;
	}

	public T caseTimeConst(TimeConst object) {
		return null;
	}

	public T caseDateConst(DateConst object) {
		return null;
	}

	public T caseURLConst(URLConst object) {
		return null;
	}

	public T caseType(Type object) {
		return null;
	}

	/**
	 * Consulted only for SimpleType objects; returning null passes the object on to
	 * casePropertyType.
	 */
	public T caseSimpleType(SimpleType object) {
		return null;
	}

	public T caseComplexType(ComplexType object) {
		return null;
	}

	/**
	 * Final step of every chain. It is also used for classes outside the package that have no
	 * supertypes and for unknown IDs. It returns null here, so an unhandled object makes doSwitch
	 * return null; a subclass can override it to supply a fallback value or to throw.
	 */
	public T defaultCase(EObject object) {
		return null;
	}

}
