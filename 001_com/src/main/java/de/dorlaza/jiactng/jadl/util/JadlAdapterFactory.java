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

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * The <b>Adapter Factory</b> for the model.
 * It provides an adapter <code>createXXX</code> method for each class of the model.
 * <!-- end-user-doc -->
 * @see de.dorlaza.jiactng.jadl.JadlPackage
 * @generated
 */
public class JadlAdapterFactory extends AdapterFactoryImpl
{
  /**
   * The cached model package
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  protected static JadlPackage modelPackage;

  /**
   * Creates an instance of the adapter factory.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public JadlAdapterFactory()
  {
    if (modelPackage == null)
    {
      modelPackage = JadlPackage.eINSTANCE;
    }
  }

  /**
   * Returns whether this factory is applicable for the type of the object.
   * <!-- begin-user-doc -->
   * This implementation returns <code>true</code> if the object is either the model's package or is an instance object of the model.
   * <!-- end-user-doc -->
   * @return whether this factory is applicable for the type of the object.
   * @generated
   */
  @Override
  public boolean isFactoryForType(Object object)
  {
    if (object == modelPackage)
    {
      return true;
    }
    if (object instanceof EObject)
    {
      return ((EObject)object).eClass().getEPackage() == modelPackage;
    }
    return false;
  }

  /**
   * The switch that delegates to the <code>createXXX</code> methods.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  protected JadlSwitch<Adapter> modelSwitch =
    new JadlSwitch<Adapter>()
    {
      @Override
      public Adapter caseAgent(Agent object)
      {
        return createAgentAdapter();
      }
      @Override
      public Adapter caseVariableName(VariableName object)
      {
        return createVariableNameAdapter();
      }
      @Override
      public Adapter caseOntologyName(OntologyName object)
      {
        return createOntologyNameAdapter();
      }
      @Override
      public Adapter caseHeader(Header object)
      {
        return createHeaderAdapter();
      }
      @Override
      public Adapter caseProvide(Provide object)
      {
        return createProvideAdapter();
      }
      @Override
      public Adapter caseJadlClass(JadlClass object)
      {
        return createJadlClassAdapter();
      }
      @Override
      public Adapter caseClassProperty(ClassProperty object)
      {
        return createClassPropertyAdapter();
      }
      @Override
      public Adapter casePropertyType(PropertyType object)
      {
        return createPropertyTypeAdapter();
      }
      @Override
      public Adapter caseDefine(Define object)
      {
        return createDefineAdapter();
      }
      @Override
      public Adapter caseInclude(Include object)
      {
        return createIncludeAdapter();
      }
      @Override
      public Adapter caseMappedTo(MappedTo object)
      {
        return createMappedToAdapter();
      }
      @Override
      public Adapter caseUsing(Using object)
      {
        return createUsingAdapter();
      }
      @Override
      public Adapter caseVariable(Variable object)
      {
        return createVariableAdapter();
      }
      @Override
      public Adapter caseProperty(Property object)
      {
        return createPropertyAdapter();
      }
      @Override
      public Adapter caseService(Service object)
      {
        return createServiceAdapter();
      }
      @Override
      public Adapter caseEffect(Effect object)
      {
        return createEffectAdapter();
      }
      @Override
      public Adapter casePrecondition(Precondition object)
      {
        return createPreconditionAdapter();
      }
      @Override
      public Adapter caseHeaderVariableDeclaration(HeaderVariableDeclaration object)
      {
        return createHeaderVariableDeclarationAdapter();
      }
      @Override
      public Adapter caseScript(Script object)
      {
        return createScriptAdapter();
      }
      @Override
      public Adapter caseSeq(Seq object)
      {
        return createSeqAdapter();
      }
      @Override
      public Adapter casePar(Par object)
      {
        return createParAdapter();
      }
      @Override
      public Adapter caseProtect(Protect object)
      {
        return createProtectAdapter();
      }
      @Override
      public Adapter caseReturn(Return object)
      {
        return createReturnAdapter();
      }
      @Override
      public Adapter caseBreakif(Breakif object)
      {
        return createBreakifAdapter();
      }
      @Override
      public Adapter caseTryCatch(TryCatch object)
      {
        return createTryCatchAdapter();
      }
      @Override
      public Adapter caseIfThenElse(IfThenElse object)
      {
        return createIfThenElseAdapter();
      }
      @Override
      public Adapter caseWhile(While object)
      {
        return createWhileAdapter();
      }
      @Override
      public Adapter caseForeach(Foreach object)
      {
        return createForeachAdapter();
      }
      @Override
      public Adapter caseSwitch(Switch object)
      {
        return createSwitchAdapter();
      }
      @Override
      public Adapter caseCase(Case object)
      {
        return createCaseAdapter();
      }
      @Override
      public Adapter caseEvent(Event object)
      {
        return createEventAdapter();
      }
      @Override
      public Adapter caseMessageEvent(MessageEvent object)
      {
        return createMessageEventAdapter();
      }
      @Override
      public Adapter caseTimerEvent(TimerEvent object)
      {
        return createTimerEventAdapter();
      }
      @Override
      public Adapter caseAtom(Atom object)
      {
        return createAtomAdapter();
      }
      @Override
      public Adapter caseVariableDeclaration(VariableDeclaration object)
      {
        return createVariableDeclarationAdapter();
      }
      @Override
      public Adapter caseAssign(Assign object)
      {
        return createAssignAdapter();
      }
      @Override
      public Adapter caseAssignValue(AssignValue object)
      {
        return createAssignValueAdapter();
      }
      @Override
      public Adapter caseArrayComplexDefinition(ArrayComplexDefinition object)
      {
        return createArrayComplexDefinitionAdapter();
      }
      @Override
      public Adapter caseRead(Read object)
      {
        return createReadAdapter();
      }
      @Override
      public Adapter caseReadAll(ReadAll object)
      {
        return createReadAllAdapter();
      }
      @Override
      public Adapter caseRemove(Remove object)
      {
        return createRemoveAdapter();
      }
      @Override
      public Adapter caseRemoveAll(RemoveAll object)
      {
        return createRemoveAllAdapter();
      }
      @Override
      public Adapter caseWrite(Write object)
      {
        return createWriteAdapter();
      }
      @Override
      public Adapter caseSend(Send object)
      {
        return createSendAdapter();
      }
      @Override
      public Adapter caseListen(Listen object)
      {
        return createListenAdapter();
      }
      @Override
      public Adapter caseReceive(Receive object)
      {
        return createReceiveAdapter();
      }
      @Override
      public Adapter casePrint(Print object)
      {
        return createPrintAdapter();
      }
      @Override
      public Adapter caseLog(Log object)
      {
        return createLogAdapter();
      }
      @Override
      public Adapter caseInvoke(Invoke object)
      {
        return createInvokeAdapter();
      }
      @Override
      public Adapter caseExpression(Expression object)
      {
        return createExpressionAdapter();
      }
      @Override
      public Adapter caseExpressionTerm(ExpressionTerm object)
      {
        return createExpressionTermAdapter();
      }
      @Override
      public Adapter caseBracketExpression(BracketExpression object)
      {
        return createBracketExpressionAdapter();
      }
      @Override
      public Adapter caseExpressionTail(ExpressionTail object)
      {
        return createExpressionTailAdapter();
      }
      @Override
      public Adapter caseValue(Value object)
      {
        return createValueAdapter();
      }
      @Override
      public Adapter caseBoolConst(BoolConst object)
      {
        return createBoolConstAdapter();
      }
      @Override
      public Adapter caseIntegerConst(IntegerConst object)
      {
        return createIntegerConstAdapter();
      }
      @Override
      public Adapter caseFloatConst(FloatConst object)
      {
        return createFloatConstAdapter();
      }
      @Override
      public Adapter caseNilConst(NilConst object)
      {
        return createNilConstAdapter();
      }
      @Override
      public Adapter caseHexConst(HexConst object)
      {
        return createHexConstAdapter();
      }
      @Override
      public Adapter caseStringConst(StringConst object)
      {
        return createStringConstAdapter();
      }
      @Override
      public Adapter caseTimeConst(TimeConst object)
      {
        return createTimeConstAdapter();
      }
      @Override
      public Adapter caseDateConst(DateConst object)
      {
        return createDateConstAdapter();
      }
      @Override
      public Adapter caseURLConst(URLConst object)
      {
        return createURLConstAdapter();
      }
      @Override
      public Adapter caseType(Type object)
      {
        return createTypeAdapter();
      }
      @Override
      public Adapter caseSimpleType(SimpleType object)
      {
        return createSimpleTypeAdapter();
      }
      @Override
      public Adapter caseComplexType(ComplexType object)
      {
        return createComplexTypeAdapter();
      }
      @Override
      public Adapter defaultCase(EObject object)
      {
        return createEObjectAdapter();
      }
    };

  /**
   * Creates an adapter for the <code>target</code>.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @param target the object to adapt.
   * @return the adapter for the <code>target</code>.
   * @generated
   */
  @Override
  public Adapter createAdapter(Notifier target)
  {
    return modelSwitch.doSwitch((EObject)target);
  }


  /**
   * Creates a new adapter for an object of class '{@link de.dorlaza.jiactng.jadl.Agent <em>Agent</em>}'.
   * <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway.
   * <!-- end-user-doc -->
   * @return the new adapter.
   * @see de.dorlaza.jiactng.jadl.Agent
   * @generated
   */
  public Adapter createAgentAdapter()
  {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link de.dorlaza.jiactng.jadl.VariableName <em>Variable Name</em>}'.
   * <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway.
   * <!-- end-user-doc -->
   * @return the new adapter.
   * @see de.dorlaza.jiactng.jadl.VariableName
   * @generated
   */
  public Adapter createVariableNameAdapter()
  {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link de.dorlaza.jiactng.jadl.OntologyName <em>Ontology Name</em>}'.
   * <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway.
   * <!-- end-user-doc -->
   * @return the new adapter.
   * @see de.dorlaza.jiactng.jadl.OntologyName
   * @generated
   */
  public Adapter createOntologyNameAdapter()
  {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link de.dorlaza.jiactng.jadl.Header <em>Header</em>}'.
   * <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway.
   * <!-- end-user-doc -->
   * @return the new adapter.
   * @see de.dorlaza.jiactng.jadl.Header
   * @generated
   */
  public Adapter createHeaderAdapter()
  {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link de.dorlaza.jiactng.jadl.Provide <em>Provide</em>}'.
   * <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway.
   * <!-- end-user-doc -->
   * @return the new adapter.
   * @see de.dorlaza.jiactng.jadl.Provide
   * @generated
   */
  public Adapter createProvideAdapter()
  {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link de.dorlaza.jiactng.jadl.JadlClass <em>Class</em>}'.
   * <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway.
   * <!-- end-user-doc -->
   * @return the new adapter.
   * @see de.dorlaza.jiactng.jadl.JadlClass
   * @generated
   */
  public Adapter createJadlClassAdapter()
  {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link de.dorlaza.jiactng.jadl.ClassProperty <em>Class Property</em>}'.
   * <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway.
   * <!-- end-user-doc -->
   * @return the new adapter.
   * @see de.dorlaza.jiactng.jadl.ClassProperty
   * @generated
   */
  public Adapter createClassPropertyAdapter()
  {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link de.dorlaza.jiactng.jadl.PropertyType <em>Property Type</em>}'.
   * <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway.
   * <!-- end-user-doc -->
   * @return the new adapter.
   * @see de.dorlaza.jiactng.jadl.PropertyType
   * @generated
   */
  public Adapter createPropertyTypeAdapter()
  {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link de.dorlaza.jiactng.jadl.Define <em>Define</em>}'.
   * <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway.
   * <!-- end-user-doc -->
   * @return the new adapter.
   * @see de.dorlaza.jiactng.jadl.Define
   * @generated
   */
  public Adapter createDefineAdapter()
  {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link de.dorlaza.jiactng.jadl.Include <em>Include</em>}'.
   * <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway.
   * <!-- end-user-doc -->
   * @return the new adapter.
   * @see de.dorlaza.jiactng.jadl.Include
   * @generated
   */
  public Adapter createIncludeAdapter()
  {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link de.dorlaza.jiactng.jadl.MappedTo <em>Mapped To</em>}'.
   * <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway.
   * <!-- end-user-doc -->
   * @return the new adapter.
   * @see de.dorlaza.jiactng.jadl.MappedTo
   * @generated
   */
  public Adapter createMappedToAdapter()
  {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link de.dorlaza.jiactng.jadl.Using <em>Using</em>}'.
   * <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway.
   * <!-- end-user-doc -->
   * @return the new adapter.
   * @see de.dorlaza.jiactng.jadl.Using
   * @generated
   */
  public Adapter createUsingAdapter()
  {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link de.dorlaza.jiactng.jadl.Variable <em>Variable</em>}'.
   * <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway.
   * <!-- end-user-doc -->
   * @return the new adapter.
   * @see de.dorlaza.jiactng.jadl.Variable
   * @generated
   */
  public Adapter createVariableAdapter()
  {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link de.dorlaza.jiactng.jadl.Property <em>Property</em>}'.
   * <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway.
   * <!-- end-user-doc -->
   * @return the new adapter.
   * @see de.dorlaza.jiactng.jadl.Property
   * @generated
   */
  public Adapter createPropertyAdapter()
  {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link de.dorlaza.jiactng.jadl.Service <em>Service</em>}'.
   * <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway.
   * <!-- end-user-doc -->
   * @return the new adapter.
   * @see de.dorlaza.jiactng.jadl.Service
   * @generated
   */
  public Adapter createServiceAdapter()
  {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link de.dorlaza.jiactng.jadl.Effect <em>Effect</em>}'.
   * <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway.
   * <!-- end-user-doc -->
   * @return the new adapter.
   * @see de.dorlaza.jiactng.jadl.Effect
   * @generated
   */
  public Adapter createEffectAdapter()
  {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link de.dorlaza.jiactng.jadl.Precondition <em>Precondition</em>}'.
   * <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway.
   * <!-- end-user-doc -->
   * @return the new adapter.
   * @see de.dorlaza.jiactng.jadl.Precondition
   * @generated
   */
  public Adapter createPreconditionAdapter()
  {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link de.dorlaza.jiactng.jadl.HeaderVariableDeclaration <em>Header Variable Declaration</em>}'.
   * <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway.
   * <!-- end-user-doc -->
   * @return the new adapter.
   * @see de.dorlaza.jiactng.jadl.HeaderVariableDeclaration
   * @generated
   */
  public Adapter createHeaderVariableDeclarationAdapter()
  {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link de.dorlaza.jiactng.jadl.Script <em>Script</em>}'.
   * <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway.
   * <!-- end-user-doc -->
   * @return the new adapter.
   * @see de.dorlaza.jiactng.jadl.Script
   * @generated
   */
  public Adapter createScriptAdapter()
  {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link de.dorlaza.jiactng.jadl.Seq <em>Seq</em>}'.
   * <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway.
   * <!-- end-user-doc -->
   * @return the new adapter.
   * @see de.dorlaza.jiactng.jadl.Seq
   * @generated
   */
  public Adapter createSeqAdapter()
  {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link de.dorlaza.jiactng.jadl.Par <em>Par</em>}'.
   * <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway.
   * <!-- end-user-doc -->
   * @return the new adapter.
   * @see de.dorlaza.jiactng.jadl.Par
   * @generated
   */
  public Adapter createParAdapter()
  {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link de.dorlaza.jiactng.jadl.Protect <em>Protect</em>}'.
   * <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway.
   * <!-- end-user-doc -->
   * @return the new adapter.
   * @see de.dorlaza.jiactng.jadl.Protect
   * @generated
   */
  public Adapter createProtectAdapter()
  {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link de.dorlaza.jiactng.jadl.Return <em>Return</em>}'.
   * <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway.
   * <!-- end-user-doc -->
   * @return the new adapter.
   * @see de.dorlaza.jiactng.jadl.Return
   * @generated
   */
  public Adapter createReturnAdapter()
  {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link de.dorlaza.jiactng.jadl.Breakif <em>Breakif</em>}'.
   * <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway.
   * <!-- end-user-doc -->
   * @return the new adapter.
   * @see de.dorlaza.jiactng.jadl.Breakif
   * @generated
   */
  public Adapter createBreakifAdapter()
  {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link de.dorlaza.jiactng.jadl.TryCatch <em>Try Catch</em>}'.
   * <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway.
   * <!-- end-user-doc -->
   * @return the new adapter.
   * @see de.dorlaza.jiactng.jadl.TryCatch
   * @generated
   */
  public Adapter createTryCatchAdapter()
  {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link de.dorlaza.jiactng.jadl.IfThenElse <em>If Then Else</em>}'.
   * <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway.
   * <!-- end-user-doc -->
   * @return the new adapter.
   * @see de.dorlaza.jiactng.jadl.IfThenElse
   * @generated
   */
  public Adapter createIfThenElseAdapter()
  {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link de.dorlaza.jiactng.jadl.While <em>While</em>}'.
   * <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway.
   * <!-- end-user-doc -->
   * @return the new adapter.
   * @see de.dorlaza.jiactng.jadl.While
   * @generated
   */
  public Adapter createWhileAdapter()
  {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link de.dorlaza.jiactng.jadl.Foreach <em>Foreach</em>}'.
   * <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway.
   * <!-- end-user-doc -->
   * @return the new adapter.
   * @see de.dorlaza.jiactng.jadl.Foreach
   * @generated
   */
  public Adapter createForeachAdapter()
  {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link de.dorlaza.jiactng.jadl.Switch <em>Switch</em>}'.
   * <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway.
   * <!-- end-user-doc -->
   * @return the new adapter.
   * @see de.dorlaza.jiactng.jadl.Switch
   * @generated
   */
  public Adapter createSwitchAdapter()
  {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link de.dorlaza.jiactng.jadl.Case <em>Case</em>}'.
   * <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway.
   * <!-- end-user-doc -->
   * @return the new adapter.
   * @see de.dorlaza.jiactng.jadl.Case
   * @generated
   */
  public Adapter createCaseAdapter()
  {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link de.dorlaza.jiactng.jadl.Event <em>Event</em>}'.
   * <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway.
   * <!-- end-user-doc -->
   * @return the new adapter.
   * @see de.dorlaza.jiactng.jadl.Event
   * @generated
   */
  public Adapter createEventAdapter()
  {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link de.dorlaza.jiactng.jadl.MessageEvent <em>Message Event</em>}'.
   * <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway.
   * <!-- end-user-doc -->
   * @return the new adapter.
   * @see de.dorlaza.jiactng.jadl.MessageEvent
   * @generated
   */
  public Adapter createMessageEventAdapter()
  {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link de.dorlaza.jiactng.jadl.TimerEvent <em>Timer Event</em>}'.
   * <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway.
   * <!-- end-user-doc -->
   * @return the new adapter.
   * @see de.dorlaza.jiactng.jadl.TimerEvent
   * @generated
   */
  public Adapter createTimerEventAdapter()
  {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link de.dorlaza.jiactng.jadl.Atom <em>Atom</em>}'.
   * <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway.
   * <!-- end-user-doc -->
   * @return the new adapter.
   * @see de.dorlaza.jiactng.jadl.Atom
   * @generated
   */
  public Adapter createAtomAdapter()
  {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link de.dorlaza.jiactng.jadl.VariableDeclaration <em>Variable Declaration</em>}'.
   * <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway.
   * <!-- end-user-doc -->
   * @return the new adapter.
   * @see de.dorlaza.jiactng.jadl.VariableDeclaration
   * @generated
   */
  public Adapter createVariableDeclarationAdapter()
  {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link de.dorlaza.jiactng.jadl.Assign <em>Assign</em>}'.
   * <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway.
   * <!-- end-user-doc -->
   * @return the new adapter.
   * @see de.dorlaza.jiactng.jadl.Assign
   * @generated
   */
  public Adapter createAssignAdapter()
  {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link de.dorlaza.jiactng.jadl.AssignValue <em>Assign Value</em>}'.
   * <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway.
   * <!-- end-user-doc -->
   * @return the new adapter.
   * @see de.dorlaza.jiactng.jadl.AssignValue
   * @generated
   */
  public Adapter createAssignValueAdapter()
  {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link de.dorlaza.jiactng.jadl.ArrayComplexDefinition <em>Array Complex Definition</em>}'.
   * <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway.
   * <!-- end-user-doc -->
   * @return the new adapter.
   * @see de.dorlaza.jiactng.jadl.ArrayComplexDefinition
   * @generated
   */
  public Adapter createArrayComplexDefinitionAdapter()
  {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link de.dorlaza.jiactng.jadl.Read <em>Read</em>}'.
   * <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway.
   * <!-- end-user-doc -->
   * @return the new adapter.
   * @see de.dorlaza.jiactng.jadl.Read
   * @generated
   */
  public Adapter createReadAdapter()
  {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link de.dorlaza.jiactng.jadl.ReadAll <em>Read All</em>}'.
   * <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway.
   * <!-- end-user-doc -->
   * @return the new adapter.
   * @see de.dorlaza.jiactng.jadl.ReadAll
   * @generated
   */
  public Adapter createReadAllAdapter()
  {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link de.dorlaza.jiactng.jadl.Remove <em>Remove</em>}'.
   * <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway.
   * <!-- end-user-doc -->
   * @return the new adapter.
   * @see de.dorlaza.jiactng.jadl.Remove
   * @generated
   */
  public Adapter createRemoveAdapter()
  {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link de.dorlaza.jiactng.jadl.RemoveAll <em>Remove All</em>}'.
   * <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway.
   * <!-- end-user-doc -->
   * @return the new adapter.
   * @see de.dorlaza.jiactng.jadl.RemoveAll
   * @generated
   */
  public Adapter createRemoveAllAdapter()
  {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link de.dorlaza.jiactng.jadl.Write <em>Write</em>}'.
   * <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway.
   * <!-- end-user-doc -->
   * @return the new adapter.
   * @see de.dorlaza.jiactng.jadl.Write
   * @generated
   */
  public Adapter createWriteAdapter()
  {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link de.dorlaza.jiactng.jadl.Send <em>Send</em>}'.
   * <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway.
   * <!-- end-user-doc -->
   * @return the new adapter.
   * @see de.dorlaza.jiactng.jadl.Send
   * @generated
   */
  public Adapter createSendAdapter()
  {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link de.dorlaza.jiactng.jadl.Listen <em>Listen</em>}'.
   * <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway.
   * <!-- end-user-doc -->
   * @return the new adapter.
   * @see de.dorlaza.jiactng.jadl.Listen
   * @generated
   */
  public Adapter createListenAdapter()
  {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link de.dorlaza.jiactng.jadl.Receive <em>Receive</em>}'.
   * <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway.
   * <!-- end-user-doc -->
   * @return the new adapter.
   * @see de.dorlaza.jiactng.jadl.Receive
   * @generated
   */
  public Adapter createReceiveAdapter()
  {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link de.dorlaza.jiactng.jadl.Print <em>Print</em>}'.
   * <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway.
   * <!-- end-user-doc -->
   * @return the new adapter.
   * @see de.dorlaza.jiactng.jadl.Print
   * @generated
   */
  public Adapter createPrintAdapter()
  {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link de.dorlaza.jiactng.jadl.Log <em>Log</em>}'.
   * <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway.
   * <!-- end-user-doc -->
   * @return the new adapter.
   * @see de.dorlaza.jiactng.jadl.Log
   * @generated
   */
  public Adapter createLogAdapter()
  {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link de.dorlaza.jiactng.jadl.Invoke <em>Invoke</em>}'.
   * <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway.
   * <!-- end-user-doc -->
   * @return the new adapter.
   * @see de.dorlaza.jiactng.jadl.Invoke
   * @generated
   */
  public Adapter createInvokeAdapter()
  {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link de.dorlaza.jiactng.jadl.Expression <em>Expression</em>}'.
   * <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway.
   * <!-- end-user-doc -->
   * @return the new adapter.
   * @see de.dorlaza.jiactng.jadl.Expression
   * @generated
   */
  public Adapter createExpressionAdapter()
  {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link de.dorlaza.jiactng.jadl.ExpressionTerm <em>Term</em>}'.
   * <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway.
   * <!-- end-user-doc -->
   * @return the new adapter.
   * @see de.dorlaza.jiactng.jadl.ExpressionTerm
   * @generated
   */
  public Adapter createExpressionTermAdapter()
  {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link de.dorlaza.jiactng.jadl.BracketExpression <em>Bracket Expression</em>}'.
   * <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway.
   * <!-- end-user-doc -->
   * @return the new adapter.
   * @see de.dorlaza.jiactng.jadl.BracketExpression
   * @generated
   */
  public Adapter createBracketExpressionAdapter()
  {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link de.dorlaza.jiactng.jadl.ExpressionTail <em>Tail</em>}'.
   * <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway.
   * <!-- end-user-doc -->
   * @return the new adapter.
   * @see de.dorlaza.jiactng.jadl.ExpressionTail
   * @generated
   */
  public Adapter createExpressionTailAdapter()
  {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link de.dorlaza.jiactng.jadl.Value <em>Value</em>}'.
   * <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway.
   * <!-- end-user-doc -->
   * @return the new adapter.
   * @see de.dorlaza.jiactng.jadl.Value
   * @generated
   */
  public Adapter createValueAdapter()
  {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link de.dorlaza.jiactng.jadl.BoolConst <em>Bool Const</em>}'.
   * <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway.
   * <!-- end-user-doc -->
   * @return the new adapter.
   * @see de.dorlaza.jiactng.jadl.BoolConst
   * @generated
   */
  public Adapter createBoolConstAdapter()
  {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link de.dorlaza.jiactng.jadl.IntegerConst <em>Integer Const</em>}'.
   * <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway.
   * <!-- end-user-doc -->
   * @return the new adapter.
   * @see de.dorlaza.jiactng.jadl.IntegerConst
   * @generated
   */
  public Adapter createIntegerConstAdapter()
  {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link de.dorlaza.jiactng.jadl.FloatConst <em>Float Const</em>}'.
   * <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway.
   * <!-- end-user-doc -->
   * @return the new adapter.
   * @see de.dorlaza.jiactng.jadl.FloatConst
   * @generated
   */
  public Adapter createFloatConstAdapter()
  {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link de.dorlaza.jiactng.jadl.NilConst <em>Nil Const</em>}'.
   * <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway.
   * <!-- end-user-doc -->
   * @return the new adapter.
   * @see de.dorlaza.jiactng.jadl.NilConst
   * @generated
   */
  public Adapter createNilConstAdapter()
  {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link de.dorlaza.jiactng.jadl.HexConst <em>Hex Const</em>}'.
   * <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway.
   * <!-- end-user-doc -->
   * @return the new adapter.
   * @see de.dorlaza.jiactng.jadl.HexConst
   * @generated
   */
  public Adapter createHexConstAdapter()
  {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link de.dorlaza.jiactng.jadl.StringConst <em>String Const</em>}'.
   * <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway.
   * <!-- end-user-doc -->
   * @return the new adapter.
   * @see de.dorlaza.jiactng.jadl.StringConst
   * @generated
   */
  public Adapter createStringConstAdapter()
  {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link de.dorlaza.jiactng.jadl.TimeConst <em>Time Const</em>}'.
   * <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway.
   * <!-- end-user-doc -->
   * @return the new adapter.
   * @see de.dorlaza.jiactng.jadl.TimeConst
   * @generated
   */
  public Adapter createTimeConstAdapter()
  {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link de.dorlaza.jiactng.jadl.DateConst <em>Date Const</em>}'.
   * <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway.
   * <!-- end-user-doc -->
   * @return the new adapter.
   * @see de.dorlaza.jiactng.jadl.DateConst
   * @generated
   */
  public Adapter createDateConstAdapter()
  {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link de.dorlaza.jiactng.jadl.URLConst <em>URL Const</em>}'.
   * <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway.
   * <!-- end-user-doc -->
   * @return the new adapter.
   * @see de.dorlaza.jiactng.jadl.URLConst
   * @generated
   */
  public Adapter createURLConstAdapter()
  {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link de.dorlaza.jiactng.jadl.Type <em>Type</em>}'.
   * <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway.
   * <!-- end-user-doc -->
   * @return the new adapter.
   * @see de.dorlaza.jiactng.jadl.Type
   * @generated
   */
  public Adapter createTypeAdapter()
  {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link de.dorlaza.jiactng.jadl.SimpleType <em>Simple Type</em>}'.
   * <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway.
   * <!-- end-user-doc -->
   * @return the new adapter.
   * @see de.dorlaza.jiactng.jadl.SimpleType
   * @generated
   */
  public Adapter createSimpleTypeAdapter()
  {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link de.dorlaza.jiactng.jadl.ComplexType <em>Complex Type</em>}'.
   * <!-- begin-user-doc -->
   * This default implementation returns null so that we can easily ignore cases;
   * it's useful to ignore a case when inheritance will catch all the cases anyway.
   * <!-- end-user-doc -->
   * @return the new adapter.
   * @see de.dorlaza.jiactng.jadl.ComplexType
   * @generated
   */
  public Adapter createComplexTypeAdapter()
  {
    return null;
  }

  /**
   * Creates a new adapter for the default case.
   * <!-- begin-user-doc -->
   * This default implementation returns null.
   * <!-- end-user-doc -->
   * @return the new adapter.
   * @generated
   */
  public Adapter createEObjectAdapter()
  {
    return null;
  }

} //JadlAdapterFactory
