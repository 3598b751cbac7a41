/*
 * Interprets one run of a JADL service whose model comes from the Service and whose inputs come
 * from the DoAction's parameters. The first doNextStep declares inputs and outputs in a root
 * context and starts the body strand. Later calls step each runnable strand by one statement.
 * Compound statements push child contexts. The loops and tries maps, keyed by those contexts, let
 * break and failure handling find their targets. An action invocation parks the interpreter in
 * INVOKE until setInvokeResults is called with the matching result. The parent bean must be set
 * before stepping, because init and most statements call it.
 */
package de.dorlaza.jiactng.jadl.interpreter;

import java.io.Serializable;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.OpenDataException;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.eclipse.eodm.owl.OWLOntology;
import org.eclipse.emf.common.util.EList;

import de.dorlaza.jiactng.agentcore.action.ActionResult;
import de.dorlaza.jiactng.agentcore.action.DoAction;
import de.dorlaza.jiactng.agentcore.knowledge.IFact;
import de.dorlaza.jiactng.jadl.ArrayComplexDefinition;
import de.dorlaza.jiactng.jadl.Assign;
import de.dorlaza.jiactng.jadl.AssignValue;
import de.dorlaza.jiactng.jadl.BoolConst;
import de.dorlaza.jiactng.jadl.BracketExpression;
import de.dorlaza.jiactng.jadl.Breakif;
import de.dorlaza.jiactng.jadl.Case;
import de.dorlaza.jiactng.jadl.ComplexType;
import de.dorlaza.jiactng.jadl.DataType;
import de.dorlaza.jiactng.jadl.DateConst;
import de.dorlaza.jiactng.jadl.Expression;
import de.dorlaza.jiactng.jadl.ExpressionTail;
import de.dorlaza.jiactng.jadl.ExpressionTerm;
import de.dorlaza.jiactng.jadl.FloatConst;
import de.dorlaza.jiactng.jadl.FloatModifier;
import de.dorlaza.jiactng.jadl.Foreach;
import de.dorlaza.jiactng.jadl.HeaderVariableDeclaration;
import de.dorlaza.jiactng.jadl.IInterpreterAgentBean;
import de.dorlaza.jiactng.jadl.IfThenElse;
import de.dorlaza.jiactng.jadl.IntegerConst;
import de.dorlaza.jiactng.jadl.IntegerModifier;
import de.dorlaza.jiactng.jadl.Invoke;
import de.dorlaza.jiactng.jadl.Listen;
import de.dorlaza.jiactng.jadl.Log;
import de.dorlaza.jiactng.jadl.MessageEvent;
import de.dorlaza.jiactng.jadl.NilConst;
import de.dorlaza.jiactng.jadl.Operator;
import de.dorlaza.jiactng.jadl.Par;
import de.dorlaza.jiactng.jadl.Print;
import de.dorlaza.jiactng.jadl.Protect;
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
import de.dorlaza.jiactng.jadl.Switch;
import de.dorlaza.jiactng.jadl.TimeConst;
import de.dorlaza.jiactng.jadl.TimerEvent;
import de.dorlaza.jiactng.jadl.TryCatch;
import de.dorlaza.jiactng.jadl.Type;
import de.dorlaza.jiactng.jadl.URLConst;
import de.dorlaza.jiactng.jadl.Value;
import de.dorlaza.jiactng.jadl.Variable;
import de.dorlaza.jiactng.jadl.VariableDeclaration;
import de.dorlaza.jiactng.jadl.VariableName;
import de.dorlaza.jiactng.jadl.While;
import de.dorlaza.jiactng.jadl.Write;
import de.dorlaza.jiactng.jadl.interpreter.ExecutionContext.ExecutionState;
import de.dorlaza.jiactng.jadl.interpreter.internal.AbstractInterpreterValue;
import de.dorlaza.jiactng.jadl.interpreter.internal.InterpreterArray;
import de.dorlaza.jiactng.jadl.interpreter.internal.InterpreterClass;
import de.dorlaza.jiactng.jadl.interpreter.internal.InterpreterExecutionException;
import de.dorlaza.jiactng.jadl.interpreter.internal.InterpreterVariable;
import de.dorlaza.jiactng.jadl.interpreter.internal.ReceivedMessage;
import de.dorlaza.jiactng.jadl.interpreter.util.SimpleMath;

/**
 * Runs one invocation of a JADL service, one step per call of {@link #doNextStep()}. The
 * service's body runs as a strand: a stack of execution contexts, each working off its command
 * queue (queue 0 the sequence, queue 1 the catch block). A <code>par</code> block starts one
 * strand per branch, stepped side by side, and its own strand waits for them; a
 * <code>protect</code> block runs as a whole within one step. A failing step unwinds to the
 * nearest <code>try</code>, whose catch block then runs; without one the service fails.
 * Invocations of actions and receptions of messages make the interpreter wait.
 */
public class JadlInterpreter implements IJadlInterpreter, DoStepListener, JadlInterpreterMBean
{
	/**
	 * The logger is static and shared by every interpreter, so setLogLevel changes the level for
	 * all of them.
	 */
	private static final Logger log = Logger.getLogger(JadlInterpreter.class);

	/** a step that cannot go on yet: its script runs again on the next step */
	private static final class Blocked extends RuntimeException
	{
		private static final long serialVersionUID = 1L;

		/**
		 * The state the interpreter takes while the statement waits: WAIT for a switch, RECEIVE
		 * for a receive.
		 */
		final InterpreterState state;

		Blocked(InterpreterState state)
		{
			this.state = state;
		}
	}

	/** a stack of execution contexts run one script a step */
	private static final class Strand
	{
		/**
		 * The front of the list is the top of the stack. peek is the context that is stepped, and
		 * push and pop work at the front.
		 */
		final LinkedList<ExecutionContext> stack = new LinkedList<ExecutionContext>();
		/**
		 * The strand whose par statement started this one, or null for the service body strand.
		 */
		final Strand parent;
		/**
		 * The number of par branches started by this strand that have not ended yet. doNextStep
		 * skips the strand while this is above zero, and endStrand of each child lowers it by one.
		 */
		int openBranches;

		Strand(Strand parent, ExecutionContext root)
		{
			this.parent = parent;
			this.stack.push(root);
		}
	}

	/**
	 * Its parameters fill the inputs, and it is passed to the bean as the caller of every invoked
	 * action.
	 */
	private final DoAction action;
	private final Service service;
	private IInterpreterAgentBean parentBean;
	/**
	 * Stays INIT until the first doNextStep runs init.
	 */
	private InterpreterState state = InterpreterState.INIT;
	private String errorMessage;
	/**
	 * Set only by finish, one entry per declared output, in declaration order.
	 */
	private Serializable[] resultValues;
	/**
	 * Holds the inputs and outputs. The body context and every context below it descend from it,
	 * and finish reads the outputs from here.
	 */
	private final ExecutionContext rootContext = new ExecutionContext();
	/**
	 * Strands are stepped in list order. The body strand is added first, so it sits at index 0 for
	 * as long as it exists, and par branches are appended after it.
	 */
	private final List<Strand> strands = new ArrayList<Strand>();
	/**
	 * Maps a loop body context to the while or foreach statement that pushed it. breakLoop uses
	 * it, and pop removes the entry.
	 */
	private final Map<ExecutionContext, Script> loops = new HashMap<ExecutionContext, Script>();
	/**
	 * Maps the context pushed for a try body to its statement, so handleFailure can find the catch
	 * block.
	 */
	private final Map<ExecutionContext, TryCatch> tries = new HashMap<ExecutionContext, TryCatch>();
	/**
	 * The time at which a switch was first evaluated, kept across blocked retries so timer cases
	 * can measure how long the switch has waited.
	 */
	private final Map<Switch, Long> switchStarts = new HashMap<Switch, Long>();
	/**
	 * Filled by addReceivedMessage, which does not hold the interpreter's lock, so every access
	 * synchronizes on the list itself.
	 */
	private final List<ReceivedMessage> receivedMessages = new ArrayList<ReceivedMessage>();
	/**
	 * Addresses already registered with the bean, so each is registered only once.
	 */
	private final Set<String> listenAddresses = new HashSet<String>();
	/**
	 * The session id returned by invokeAction. isPendingInvoke matches results against it.
	 */
	private String pendingSession;
	/**
	 * The invoke statement and its strand, kept so setInvokeResults knows where to bind the
	 * results or raise the failure.
	 */
	private Invoke pendingInvoke;
	private Strand pendingStrand;

	public JadlInterpreter(DoAction action, Service service)
	{
		this.action = action;
		this.service = service;
	}

	/**
	 * @return the Java classes of the declared parameters; a complex type gives its mapped Java
	 *         class, or Serializable when there is none
	 */
	public static Class<?>[] evalSignatur(EList<HeaderVariableDeclaration> declarations, IInterpreterAgentBean bean)
	{
		Class<?>[] classes = new Class<?>[declarations.size()];
		for (int i = 0; i < classes.length; i++)
		{
			HeaderVariableDeclaration d = declarations.get(i);
			Type type = d.getVariableType();
			// An array parameter maps to ArrayList whatever its element type.
			if (d.isArray())
				classes[i] = ArrayList.class;
			else if (type.getSimpleType() != null)
				classes[i] = AbstractInterpreterValue.convertJadlTypeToJava(type.getSimpleType().getDatatype());
			else
			{
				try
				{
					classes[i] = bean.getJavaClass(type.getComplexType());
				}
				catch (ClassNotFoundException e)
				{
					// A complex type the bean cannot map falls back to Serializable instead of
					// failing.
					classes[i] = Serializable.class;
				}
			}
		}
		return classes;
	}

	////////////////////////////////////////////////////////////////////////////
	// Stepping
	////////////////////////////////////////////////////////////////////////////

	@Override
	public synchronized InterpreterState doNextStep()
	{
		// Finished runs return at once. In INVOKE the run waits for setInvokeResults, which is the
		// only way out of that state.
		if (this.state == InterpreterState.RESOLVED || this.state == InterpreterState.FAILED
				|| this.state == InterpreterState.INVOKE)
			return this.state;
		// Only the first call runs init. An exception there fails the service before any strand
		// exists.
		if (this.state == InterpreterState.INIT)
		{
			try
			{
				init();
			}
			catch (RuntimeException e)
			{
				return fail(e);
			}
		}
		// WAIT, RECEIVE and PAR from the previous call are dropped here. A strand that is still
		// blocked sets its state again when it retries.
		this.state = InterpreterState.WORKING;
		// Iterates over a copy because a step can add strands (par) or remove them (endStrand,
		// handleFailure, finish, fail).
		for (Strand strand : new ArrayList<Strand>(this.strands))
		{
			// Once one strand resolves, fails or starts an invocation, the remaining strands wait
			// for a later call.
			if (this.state == InterpreterState.RESOLVED || this.state == InterpreterState.FAILED
					|| this.state == InterpreterState.INVOKE)
				break;
			// Skips strands that an earlier strand in this pass removed, and strands whose par
			// branches are still running.
			if (!this.strands.contains(strand) || strand.openBranches > 0)
				continue;
			try
			{
				// One statement is run. If the top context is inside a protect block, the loop
				// below keeps stepping it. A blocked or invoking statement stops that loop,
				// because the state leaves WORKING.
				step(strand);
				// a protected block runs to its end within the step
				while (!strand.stack.isEmpty() && this.state == InterpreterState.WORKING
						&& strand.stack.peek().getExecutionStateStack().contains(ExecutionState.PROTECT))
					step(strand);
			}
			catch (RuntimeException e)
			{
				// Any exception from evaluating or running a statement unwinds to a try or fails
				// the service.
				handleFailure(strand, e);
			}
		}
		// Every strand ran to its end without a return statement, so the outputs are collected
		// now.
		if (this.strands.isEmpty() && this.state == InterpreterState.WORKING)
			finish();
		// Reports PAR while the body strand only waits for its branches. For example, with two
		// open branches it shows PAR until both have ended.
		if (this.state == InterpreterState.WORKING && !this.strands.isEmpty() && this.strands.get(0).openBranches > 0)
			this.state = InterpreterState.PAR;
		return this.state;
	}

	private void init()
	{
		// params may be null or shorter than the inputs. Inputs without a parameter are declared
		// with null, so with 3 inputs and 2 params the third is null.
		Serializable[] params = this.action.getParams();
		EList<HeaderVariableDeclaration> inputs = this.service.getInputs();
		for (int i = 0; i < inputs.size(); i++)
			declare(this.rootContext, inputs.get(i).getVariableName().getName(), inputs.get(i).getVariableType(),
					inputs.get(i).isArray(), params != null && i < params.length ? params[i] : null);
		// Outputs start as null in the root context, so the body can assign them and finish can
		// read them.
		for (HeaderVariableDeclaration output : this.service.getOutputs())
			declare(this.rootContext, output.getVariableName().getName(), output.getVariableType(), output.isArray(), null);
		// The body runs in its own child context of the root, as a sequence.
		ExecutionContext body = child(this.rootContext, scripts(this.service.getBody()), ExecutionState.SEQ);
		this.strands.add(new Strand(null, body));
	}

	private void step(Strand strand)
	{
		// A strand with nothing left is removed, which also releases its parent strand.
		if (strand.stack.isEmpty())
		{
			endStrand(strand);
			return;
		}
		ExecutionContext context = strand.stack.peek();
		List<Script> queue = context.getCommandQueue();
		// Finishing a context takes a whole step of its own. A body that just ran its last
		// statement is popped on the next step.
		if (queue.isEmpty())
		{
			pop(strand);
			return;
		}
		// The statement leaves the queue before it runs. On Blocked it goes back to the front, so
		// the next step retries the same statement.
		Script script = queue.remove(0);
		try
		{
			execute(strand, context, script);
		}
		catch (Blocked b)
		{
			queue.add(0, script);
			this.state = b.state;
		}
	}

	private void pop(Strand strand)
	{
		// Drops the loop and try entries of the finished context, so the maps only hold live
		// contexts.
		ExecutionContext done = strand.stack.pop();
		this.loops.remove(done);
		this.tries.remove(done);
		if (strand.stack.isEmpty())
			endStrand(strand);
	}

	/**
	 * The parent strand resumes stepping once its openBranches count reaches zero.
	 */
	private void endStrand(Strand strand)
	{
		this.strands.remove(strand);
		if (strand.parent != null)
			strand.parent.openBranches--;
	}

	private static List<Script> scripts(Seq seq)
	{
		// A missing block becomes an empty queue, so its context is popped on the next step.
		return seq == null ? new ArrayList<Script>() : seq.getScripts();
	}

	private ExecutionContext child(ExecutionContext parent, List<Script> scripts, ExecutionState executionState)
	{
		ExecutionContext context = new ExecutionContext();
		context.setParentExecutionContext(parent);
		context.setCommandQueue(scripts, executionState);
		return context;
	}

	private void push(Strand strand, ExecutionContext parent, List<Script> scripts, ExecutionState executionState)
	{
		strand.stack.push(child(parent, scripts, executionState));
	}

	private void execute(Strand strand, ExecutionContext context, Script script)
	{
		if (script instanceof Seq)
			push(strand, context, scripts((Seq) script), ExecutionState.SEQ);
		else if (script instanceof Protect)
			push(strand, context, ((Protect) script).getScripts(), ExecutionState.PROTECT);
		else if (script instanceof Par)
		{
			// Each branch becomes a strand whose root is a child of the current context. The par
			// itself pushes nothing, so this strand waits until the branches end and then goes on
			// with its next statement.
			for (Seq branch : ((Par) script).getBranches())
			{
				this.strands.add(new Strand(strand, child(context, scripts(branch), ExecutionState.SEQ)));
				strand.openBranches++;
			}
		}
		else if (script instanceof TryCatch)
		{
			// The try entry is keyed by the new body context, which is now the top of the stack.
			push(strand, context, scripts(((TryCatch) script).getBody()), ExecutionState.TRY);
			this.tries.put(strand.stack.peek(), (TryCatch) script);
		}
		else if (script instanceof IfThenElse)
		{
			IfThenElse ite = (IfThenElse) script;
			// The condition is evaluated once. A missing then or else branch yields an empty
			// context.
			push(strand, context, scripts(truth(eval(ite.getExpression(), context)) ? ite.getThen() : ite.getElse()),
					ExecutionState.SEQ);
		}
		else if (script instanceof While)
		{
			if (truth(eval(((While) script).getExpression(), context)))
			{
				// The while puts itself back in front of the queue before its body is pushed, so
				// the condition is tested again after the body context pops. If the condition
				// holds twice, the order is while, body, while, body, while, after which the
				// statement is dropped.
				context.getCommandQueue().add(0, script);
				push(strand, context, scripts(((While) script).getBody()), ExecutionState.SEQ);
				// Links the body context to the while, so a breakif inside it can remove the
				// waiting while from the outer queue.
				this.loops.put(strand.stack.peek(), script);
			}
		}
		else if (script instanceof Foreach)
			foreach(strand, context, (Foreach) script);
		else if (script instanceof Breakif)
		{
			if (truth(eval(((Breakif) script).getExpression(), context)))
				breakLoop(strand);
		}
		else if (script instanceof Return)
			finish();
		else if (script instanceof Switch)
			doSwitch(strand, context, (Switch) script);
		else if (script instanceof Case)
		{
			// Only a case with an expression runs outside a switch. An evented case does nothing
			// here.
			Case c = (Case) script;
			if (c.getExpressionCase() != null && truth(eval(c.getExpressionCase(), context)))
				push(strand, context, scripts(c.getBody()), ExecutionState.SEQ);
		}
		else
			atom(strand, context, script);
	}

	private void foreach(Strand strand, ExecutionContext context, Foreach loop)
	{
		// The element index is kept on the context that holds the foreach statement and grows by
		// one per pass. For an array of size 2 the loop stops once the next index reaches 2, and
		// the index is reset for a later run.
		AbstractInterpreterValue list = variable(context, loop.getListVariable());
		if (!(list instanceof InterpreterArray))
			throw new InterpreterExecutionException("'" + loop.getListVariable() + "' is no array");
		InterpreterArray array = (InterpreterArray) list;
		int index = context.getCurrentForeachIndex() + 1;
		if (index >= array.size())
		{
			context.resetCurrentForeachIndex();
			return;
		}
		context.inkrementCurrentForeachIndex();
		// Like while, the foreach requeues itself in front and then pushes its body, so the next
		// pass starts after the body pops.
		context.getCommandQueue().add(0, loop);
		push(strand, context, scripts(loop.getBody()), ExecutionState.FOREACH);
		ExecutionContext body = strand.stack.peek();
		// The element is bound in the body context with the array's element type, so each pass
		// sees its own element.
		body.getVariableSet().declare(loop.getElementVariable(), new InterpreterVariable(array.getJadlType(), array.get(index)));
		this.loops.put(body, loop);
	}

	/** leaves the innermost loop: its body and the loop statement waiting after it */
	private void breakLoop(Strand strand)
	{
		// Pops every context up to and including the innermost loop body, including if, seq and
		// try contexts inside the loop, so their remaining statements are dropped. If no loop body
		// is on the stack, the whole stack empties and the strand ends.
		while (!strand.stack.isEmpty())
		{
			ExecutionContext context = strand.stack.peek();
			Script loop = this.loops.get(context);
			pop(strand);
			if (loop != null)
			{
				ExecutionContext outer = strand.stack.peek();
				// remove drops the first queued statement equal to the loop, which is the one
				// requeued in front by while or foreach.
				outer.getCommandQueue().remove(loop);
				if (loop instanceof Foreach)
					outer.resetCurrentForeachIndex();
				return;
			}
		}
	}

	/** runs the first case that holds; waits while none holds and a case waits for an event */
	private void doSwitch(Strand strand, ExecutionContext context, Switch sw)
	{
		// Recorded only on the first evaluation. Because a blocked switch is requeued and
		// evaluated again, the start time survives until a case is entered or no case waits.
		if (!this.switchStarts.containsKey(sw))
			this.switchStarts.put(sw, System.currentTimeMillis());
		boolean waits = false;
		// Cases are tried in order and the first match wins: an expression that holds, a message
		// available for the address, or a timer that has run out. With a 500 ms timer and no
		// earlier match, the case runs on the first step at least 500 ms after the switch was
		// first seen.
		for (Case c : sw.getCases())
		{
			if (c.getExpressionCase() != null)
			{
				if (truth(eval(c.getExpressionCase(), context)))
				{
					enterCase(strand, context, sw, c, null, null);
					return;
				}
			}
			else if (c.getEventedCase() instanceof MessageEvent)
			{
				waits = true;
				MessageEvent event = (MessageEvent) c.getEventedCase();
				ReceivedMessage message = takeMessage(event.getAddress());
				if (message != null)
				{
					enterCase(strand, context, sw, c, event.getVariable(), message.getPayload());
					return;
				}
			}
			else if (c.getEventedCase() instanceof TimerEvent)
			{
				waits = true;
				if (System.currentTimeMillis() - this.switchStarts.get(sw) >= ((TimerEvent) c.getEventedCase()).getMilliseconds())
				{
					enterCase(strand, context, sw, c, null, null);
					return;
				}
			}
		}
		// Blocked makes step put the switch back, so it is evaluated again on the next step.
		if (waits)
			throw new Blocked(InterpreterState.WAIT);
		// No expression held and no case waits for an event, so the switch does nothing.
		this.switchStarts.remove(sw);
	}

	private void enterCase(Strand strand, ExecutionContext context, Switch sw, Case c, String variable, IFact payload)
	{
		// The start time is cleared, so a later run of the same switch starts timing afresh.
		this.switchStarts.remove(sw);
		push(strand, context, scripts(c.getBody()), ExecutionState.SEQ);
		if (variable != null)
			strand.stack.peek().getVariableSet().declare(variable, new InterpreterVariable(DataType.ANY_TYPE, (Serializable) unwrap(payload)));
	}

	////////////////////////////////////////////////////////////////////////////
	// Atoms
	////////////////////////////////////////////////////////////////////////////

	private void atom(Strand strand, ExecutionContext context, Script atom)
	{
		if (atom instanceof VariableDeclaration)
		{
			VariableDeclaration d = (VariableDeclaration) atom;
			// The initial value is evaluated in the current context before the name is declared
			// there.
			Object value = d.getValue() == null ? null : assignValue(d.getValue(), context);
			declare(context, d.getVariableName().getName(), d.getVariableType(), d.isArray(), value);
		}
		else if (atom instanceof Assign)
			assign(((Assign) atom).getVariable(), assignValue(((Assign) atom).getValue(), context), context);
		else if (atom instanceof Read || atom instanceof ReadAll || atom instanceof Remove || atom instanceof RemoveAll
				|| atom instanceof Receive)
			assignValue((AssignValue) atom, context);
		else if (atom instanceof Write)
			this.parentBean.memoryWrite(wrap(eval(((Write) atom).getFact(), context)));
		else if (atom instanceof Send)
			this.parentBean.sendMessage(String.valueOf(eval(((Send) atom).getAddress(), context)),
					wrap(eval(((Send) atom).getMessage(), context)));
		else if (atom instanceof Listen)
		{
			String address = String.valueOf(eval(((Listen) atom).getAddress(), context));
			// A second listen on the same address does not register it again.
			if (this.listenAddresses.add(address))
				this.parentBean.registerAddress(address);
		}
		else if (atom instanceof Print)
			this.parentBean.printToStream(String.valueOf(eval(((Print) atom).getExpression(), context)));
		else if (atom instanceof Log)
			log.log(Level.toLevel(((Log) atom).getLevel().getName().toUpperCase()),
					String.valueOf(eval(((Log) atom).getExpression(), context)));
		else if (atom instanceof Invoke)
			invoke(strand, context, (Invoke) atom);
		else
			throw new InterpreterExecutionException("unknown statement " + atom.eClass().getName());
	}

	private void invoke(Strand strand, ExecutionContext context, Invoke invoke)
	{
		// Parameters are evaluated as single terms, not as full expressions with operators.
		Serializable[] params = new Serializable[invoke.getParameters().size()];
		for (int i = 0; i < params.length; i++)
			params[i] = (Serializable) term(invoke.getParameters().get(i), context);
		String name = invoke.getAction();
		// A namespace the bean cannot resolve is used as written, so namespace ns with action act
		// becomes "ns.act".
		if (invoke.getNamespace() != null)
		{
			String namespace = this.parentBean.resolveNamespace(invoke.getNamespace());
			name = (namespace == null ? invoke.getNamespace() : namespace) + "." + name;
		}
		// The pending fields and INVOKE are set before the call. Since setInvokeResults is
		// synchronized, a result cannot be applied before this step returns. The invoke statement
		// has already left its queue, so the strand goes on after it once results arrive.
		this.pendingInvoke = invoke;
		this.pendingStrand = strand;
		this.state = InterpreterState.INVOKE;
		this.pendingSession = this.parentBean.invokeAction(name, params, this.action, Boolean.TRUE);
	}

	public synchronized boolean isPendingInvoke(ActionResult result)
	{
		// False when no invocation is pending.
		return this.pendingSession != null && this.pendingSession.equals(result.getSessionId());
	}

	@Override
	public synchronized void setInvokeResults(ActionResult result)
	{
		// Pending fields are cleared first, so a second result for the same session no longer
		// matches.
		Invoke invoke = this.pendingInvoke;
		Strand strand = this.pendingStrand;
		this.pendingSession = null;
		this.pendingInvoke = null;
		this.pendingStrand = null;
		this.state = InterpreterState.WORKING;
		// A failed action is handled like a failing statement, so a try around the invoke catches
		// it.
		if (result.getFailure() != null)
		{
			handleFailure(strand, new InterpreterExecutionException("invocation of " + invoke.getAction() + " failed: "
					+ result.getFailure()));
			return;
		}
		Serializable[] results = result.getResults();
		// Results bind in the strand's top context, or in the root if the stack has emptied. Names
		// and results pair by position and extra entries on either side are ignored: with 2 names
		// and 3 results, the third result is dropped.
		ExecutionContext context = strand.stack.isEmpty() ? this.rootContext : strand.stack.peek();
		EList<VariableName> names = invoke.getReturnVariables();
		for (int i = 0; i < names.size() && results != null && i < results.length; i++)
		{
			AbstractInterpreterValue existing = context.getVariableSet().get(names.get(i).getName());
			// A variable the context already finds keeps its type object and gets the new value.
			// Otherwise a new untyped variable is declared in this context.
			if (existing != null)
				existing.setValue(results[i]);
			else
				context.getVariableSet().declare(names.get(i).getName(), new InterpreterVariable(DataType.ANY_TYPE, results[i]));
		}
	}

	/** the value to assign: of an expression, a new array, or from the memory or a message */
	private Object assignValue(AssignValue value, ExecutionContext context)
	{
		if (value instanceof Expression)
			return eval((Expression) value, context);
		if (value instanceof ArrayComplexDefinition)
		{
			ArrayComplexDefinition a = (ArrayComplexDefinition) value;
			// An array of a complex element type is created untyped.
			return new InterpreterArray(a.getSize(), a.getType() instanceof SimpleType
					? ((SimpleType) a.getType()).getDatatype() : DataType.ANY_TYPE);
		}
		if (value instanceof Read)
			return unwrap(this.parentBean.memoryRead(template(((Read) value).getTemplate(), context)));
		if (value instanceof Remove)
			return unwrap(this.parentBean.memoryRemove(template(((Remove) value).getTemplate(), context)));
		if (value instanceof ReadAll)
			return list(this.parentBean.memoryReadAll(template(((ReadAll) value).getTemplate(), context)));
		if (value instanceof RemoveAll)
			return list(this.parentBean.memoryRemoveAll(template(((RemoveAll) value).getTemplate(), context)));
		// The only AssignValue left is a receive. It takes a queued message or blocks with RECEIVE
		// until one arrives.
		ReceivedMessage message = takeMessage(String.valueOf(eval(((Receive) value).getAddress(), context)));
		if (message == null)
			throw new Blocked(InterpreterState.RECEIVE);
		return unwrap(message.getPayload());
	}

	/** the variable itself, a value of the memory's kind, or the fact it holds */
	private IFact template(Variable variable, ExecutionContext context)
	{
		// A variable holding a plain value is itself the template. If it holds a fact, that fact
		// is the template. Any other value, such as an array's or a class's, is wrapped first.
		AbstractInterpreterValue value = variable(context, variable.getName());
		if (value instanceof InterpreterVariable && !(value.getValue() instanceof IFact))
			return (InterpreterVariable) value;
		return wrap(value == null ? null : value.getValue());
	}

	private static IFact wrap(Object value)
	{
		// Facts pass as they are. Other values are wrapped with the type from typeOf, and a value
		// that is not Serializable fails the cast.
		return value instanceof IFact ? (IFact) value : new InterpreterVariable(typeOf(value), (Serializable) value);
	}

	private static Object unwrap(IFact fact)
	{
		// The inverse of wrap. A null fact gives null.
		return fact instanceof InterpreterVariable ? ((InterpreterVariable) fact).getValue() : fact;
	}

	private static InterpreterArray list(Collection<? extends IFact> facts)
	{
		// The result array is untyped and has no preset size, and each fact is unwrapped into it.
		InterpreterArray array = new InterpreterArray(null, DataType.ANY_TYPE);
		for (IFact fact : facts)
			array.add((Serializable) unwrap(fact));
		return array;
	}

	private ReceivedMessage takeMessage(String address)
	{
		// Messages are taken in arrival order. A message stored with address "*" matches any
		// address. The method returns right after removing, so the iteration never goes on over
		// the changed list.
		synchronized (this.receivedMessages)
		{
			for (ReceivedMessage m : this.receivedMessages)
			{
				if (m.getAddress().equals(address) || m.getAddress().equals("*"))
				{
					this.receivedMessages.remove(m);
					return m;
				}
			}
		}
		return null;
	}

	public void addReceivedMessage(ReceivedMessage message)
	{
		synchronized (this.receivedMessages)
		{
			this.receivedMessages.add(message);
		}
	}

	public Set<String> getListenAddresses()
	{
		// Returns the live set, not a copy.
		return this.listenAddresses;
	}

	////////////////////////////////////////////////////////////////////////////
	// Variables and values
	////////////////////////////////////////////////////////////////////////////

	private AbstractInterpreterValue variable(ExecutionContext context, String name)
	{
		// An unknown name is a statement failure, which a try can catch.
		AbstractInterpreterValue value = context.getVariableSet().get(name);
		if (value == null)
			throw new InterpreterExecutionException("unknown variable '" + name + "'");
		return value;
	}

	private void declare(ExecutionContext context, String name, Type type, boolean array, Object value)
	{
		// A complex type, or a type without a simple type, becomes ANY.
		DataType dataType = type.getSimpleType() != null ? type.getSimpleType().getDatatype() : DataType.ANY_TYPE;
		AbstractInterpreterValue variable;
		// An array value is used as the variable itself. Any Collection value is copied in element
		// by element, converted to the element type, so a string "1" becomes the int 1 in an int
		// array.
		if (array || value instanceof InterpreterArray)
		{
			variable = value instanceof InterpreterArray ? (InterpreterArray) value : new InterpreterArray(null, dataType);
			if (value instanceof Collection)
				for (Object element : (Collection<?>) value)
					((InterpreterArray) variable).add((Serializable) convert(dataType, element));
		}
		else if (type.getComplexType() != null && value == null)
			variable = complex(type.getComplexType(), name);
		else
			variable = new InterpreterVariable(dataType, (Serializable) convert(dataType, value));
		context.getVariableSet().declare(name, variable);
	}

	/** an individual of the OWL class when its ontology is known, else a plain variable */
	private AbstractInterpreterValue complex(ComplexType type, String name)
	{
		// The ontology is looked up by name through the bean. If it is unknown, the variable holds
		// null and no properties.
		OWLOntology ontology = this.parentBean.getOntology(type.getOntology().getName());
		if (ontology == null)
			return new InterpreterVariable(DataType.ANY_TYPE, null);
		return new InterpreterClass(ontology, type.getOwlClass(), name, type);
	}

	private void assign(Variable target, Object value, ExecutionContext context)
	{
		AbstractInterpreterValue variable = variable(context, target.getName());
		// An indexed target converts the value to the array's type and passes it to the array's
		// add at the evaluated index.
		if (target.getIndex() != null)
			((InterpreterArray) variable).add(((Number) eval(target.getIndex(), context)).intValue(),
					(Serializable) convert(variable.getJadlType(), value));
		else if (!target.getProperties().isEmpty())
			((InterpreterClass) variable).setProperty(target.getProperties().get(0).getName(), value);
		else if (variable instanceof InterpreterArray && !(value instanceof InterpreterArray))
			throw new InterpreterExecutionException("'" + target.getName() + "' is an array");
		else
			variable.setValue(value instanceof InterpreterArray ? ((InterpreterArray) value).getValue()
					: (Serializable) convert(variable.getJadlType(), value));
	}

	private static DataType typeOf(Object value)
	{
		// Any other class, dates included, is ANY.
		if (value instanceof String)
			return DataType.STRING_TYPE;
		if (value instanceof Boolean)
			return DataType.BOOL_TYPE;
		if (value instanceof Integer)
			return DataType.INT_TYPE;
		if (value instanceof Long)
			return DataType.LONG_TYPE;
		if (value instanceof Double)
			return DataType.DOUBLE_TYPE;
		if (value instanceof Float)
			return DataType.FLOAT_TYPE;
		if (value instanceof Short)
			return DataType.SHORT_TYPE;
		if (value instanceof Byte)
			return DataType.BYTE_TYPE;
		return DataType.ANY_TYPE;
	}

	/** the value as the type's Java class: numbers widen or narrow, anything prints as a string */
	private static Object convert(DataType type, Object value)
	{
		// Null stays null for every type.
		if (value == null)
			return null;
		switch (type.getValue())
		{
		case DataType.STRING_TYPE_VALUE:
		case DataType.HEX_TYPE_VALUE:
			return String.valueOf(value);
		case DataType.BOOL_TYPE_VALUE:
			// A non-Boolean value is read from its string, so anything but "true" in any case
			// gives false.
			return value instanceof Boolean ? value : Boolean.valueOf(String.valueOf(value));
		case DataType.FLOAT_TYPE_VALUE:
			return number(value).floatValue();
		case DataType.DOUBLE_TYPE_VALUE:
			return number(value).doubleValue();
		case DataType.BYTE_TYPE_VALUE:
			return number(value).byteValue();
		case DataType.SHORT_TYPE_VALUE:
			return number(value).shortValue();
		case DataType.INT_TYPE_VALUE:
			// Narrowing truncates, so "3.9" converted to int gives 3.
			return number(value).intValue();
		case DataType.LONG_TYPE_VALUE:
			return number(value).longValue();
		default:
			// ANY and the other types keep the value unchanged.
			return value;
		}
	}

	private static Number number(Object value)
	{
		// A non-number is read from its string as a double, so "12" gives 12.0. Text that is not a
		// number fails the statement.
		if (value instanceof Number)
			return (Number) value;
		try
		{
			return Double.valueOf(String.valueOf(value));
		}
		catch (NumberFormatException e)
		{
			throw new InterpreterExecutionException("'" + value + "' is no number");
		}
	}

	private static boolean truth(Object value)
	{
		// Only a Boolean counts. Null or any other value fails the statement.
		if (value instanceof Boolean)
			return (Boolean) value;
		throw new InterpreterExecutionException("'" + value + "' is no boolean");
	}

	////////////////////////////////////////////////////////////////////////////
	// Expressions
	////////////////////////////////////////////////////////////////////////////

	/** the operators by binding strength, strongest first */
	private static final int[][] PRECEDENCE = { { Operator.MULTIPLY_VALUE, Operator.DIVIDE_VALUE, Operator.MODULO_VALUE },
			{ Operator.PLUS_VALUE, Operator.MINUS_VALUE },
			{ Operator.LOWER_VALUE, Operator.GREATER_VALUE, Operator.LOWER_EQUAL_VALUE, Operator.GREATER_EQUAL_VALUE,
					Operator.EQUAL_VALUE, Operator.NOT_EQUAL_VALUE },
			{ Operator.AND_VALUE }, { Operator.OR_VALUE } };

	/**
	 * Evaluates the terms and operators of the expression and its tails from left to right, the
	 * multiplicative operators before the additive ones, these before comparisons, these before
	 * and, and that before or.
	 */
	private Object eval(Expression expression, ExecutionContext context)
	{
		// flatten leaves one more value than there are operators. Each precedence level then folds
		// operator i with values i and i+1, from left to right. i does not advance after a fold,
		// so 8 - 2 - 1 gives 6 - 1 = 5. For 2 + 3 * 4, the values [2,3,4] with operators [+,*]
		// become [2,12] and then [14].
		List<Object> values = new ArrayList<Object>();
		List<Operator> operators = new ArrayList<Operator>();
		flatten(expression, context, values, operators);
		for (int[] level : PRECEDENCE)
		{
			for (int i = 0; i < operators.size();)
			{
				boolean here = false;
				for (int op : level)
					here |= operators.get(i).getValue() == op;
				if (here)
				{
					values.set(i, operate(operators.remove(i), values.get(i), values.remove(i + 1)));
				}
				else
					i++;
			}
		}
		// After all levels have run, exactly one value is left.
		return values.get(0);
	}

	private void flatten(Expression expression, ExecutionContext context, List<Object> values, List<Operator> operators)
	{
		// Factorial and not apply only to the head term. A tail's term is an expression, and its
		// own flags apply to its own head. When both are set, the factorial comes first.
		Object value = term(expression.getHeadTerm(), context);
		if (expression.isFac())
			value = SimpleMath.faculty(number(value));
		if (expression.isNot())
			value = !truth(value);
		values.add(value);
		for (ExpressionTail tail : expression.getTails())
		{
			operators.add(tail.getOperator());
			// A tail's expression is flattened into the same lists rather than evaluated apart, so
			// precedence holds across the whole chain.
			flatten(tail.getTerm(), context, values, operators);
		}
	}

	private static Object operate(Operator operator, Object a, Object b)
	{
		switch (operator)
		{
		case PLUS:
			// A string on either side means concatenation, so "a" + 1 gives "a1" and null + "x"
			// gives "nullx".
			return a instanceof String || b instanceof String ? String.valueOf(a) + b : SimpleMath.add(number(a), number(b));
		case MINUS:
			return SimpleMath.sub(number(a), number(b));
		case MULTIPLY:
			return SimpleMath.mul(number(a), number(b));
		case DIVIDE:
			return SimpleMath.div(number(a), number(b));
		case MODULO:
			return SimpleMath.mod(number(a), number(b));
		case LOWER:
			return compare(a, b) < 0;
		case GREATER:
			return compare(a, b) > 0;
		case LOWER_EQUAL:
			return compare(a, b) <= 0;
		case GREATER_EQUAL:
			return compare(a, b) >= 0;
		case EQUAL:
			// Two numbers are compared by value through SimpleMath. Anything else uses
			// Objects.equals, so nil equals nil.
			return a instanceof Number && b instanceof Number ? SimpleMath.equal((Number) a, (Number) b) : Objects.equals(a, b);
		case NOT_EQUAL:
			return a instanceof Number && b instanceof Number ? SimpleMath.notEqual((Number) a, (Number) b) : !Objects.equals(a, b);
		case AND:
			// Both sides were evaluated during flattening, so and and or evaluate both operands.
			return truth(a) && truth(b);
		default:
			// The only operator left to reach the default is or.
			return truth(a) || truth(b);
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static int compare(Object a, Object b)
	{
		// Numbers of any kind are compared by value. Other values compare only when both are
		// Comparable and of the same class, such as two strings or two dates. Anything else, null
		// included, fails.
		if (a instanceof Number && b instanceof Number)
			return SimpleMath.lower((Number) a, (Number) b) ? -1 : SimpleMath.equal((Number) a, (Number) b) ? 0 : 1;
		if (a instanceof Comparable && b != null && a.getClass() == b.getClass())
			return ((Comparable) a).compareTo(b);
		throw new InterpreterExecutionException("cannot compare '" + a + "' and '" + b + "'");
	}

	private Object term(ExpressionTerm term, ExecutionContext context)
	{
		if (term instanceof BracketExpression)
			return eval(((BracketExpression) term).getExpression(), context);
		if (term instanceof Variable)
		{
			Variable v = (Variable) term;
			AbstractInterpreterValue variable = variable(context, v.getName());
			// The index is truncated to an int, so 1.7 selects element 1.
			if (v.getIndex() != null)
				return ((InterpreterArray) variable).get(number(eval(v.getIndex(), context)).intValue());
			// Only the first property is read, as a datatype property of the individual.
			if (!v.getProperties().isEmpty())
				return ((InterpreterClass) variable).getDatatypeProperty(v.getProperties().get(0).getName());
			// An array is returned as the array object, so declare and assign can tell it apart
			// from a plain value.
			return variable instanceof InterpreterArray ? variable : variable.getValue();
		}
		return constant((Value) term);
	}

	private static Object constant(Value value)
	{
		String text = value.getConst();
		try
		{
			if (value instanceof IntegerConst)
			{
				IntegerModifier modifier = ((IntegerConst) value).getModifier();
				// The text is parsed as a long and narrowed by a cast, so 300 with a byte modifier
				// wraps to 44 with no error.
				long number = Long.parseLong(text);
				return modifier == IntegerModifier.LONG ? (Object) number : modifier == IntegerModifier.SHORT
						? (Object) (short) number : modifier == IntegerModifier.BYTE ? (Object) (byte) number : (Object) (int) number;
			}
			if (value instanceof FloatConst)
				return ((FloatConst) value).getModifier() == FloatModifier.FLOAT ? (Object) Float.valueOf(text)
						: (Object) Double.valueOf(text);
			if (value instanceof BoolConst)
				return Boolean.valueOf(text);
			if (value instanceof URLConst)
				return AbstractInterpreterValue.convertToJava(text);
			// Dates are parsed as year-month-day and times as hours:minutes. A parse failure
			// becomes a statement failure that carries the cause.
			if (value instanceof DateConst)
				return new SimpleDateFormat("yyyy-MM-dd").parse(text);
			if (value instanceof TimeConst)
				return new SimpleDateFormat("HH:mm").parse(text);
			// Any other constant kind yields its raw text, and nil yields null.
			return value instanceof NilConst ? null : text;
		}
		catch (ParseException | URISyntaxException e)
		{
			throw new InterpreterExecutionException("invalid constant '" + text + "'", e);
		}
	}

	////////////////////////////////////////////////////////////////////////////
	// Ending
	////////////////////////////////////////////////////////////////////////////

	/** unwinds to the nearest try of the strand or its parents, else fails the service */
	private void handleFailure(Strand strand, RuntimeException e)
	{
		// Searches the failing strand and then its parent strands, each from the top of its stack
		// down. A try context counts only while its state is still TRY, so a failure inside a
		// catch block goes to an outer try.
		for (Strand s = strand; s != null; s = s.parent)
		{
			for (ExecutionContext context : s.stack)
			{
				TryCatch tc = this.tries.get(context);
				if (tc != null && context.getExecutionStateStack().peek() == ExecutionState.TRY)
				{
					// Drops the contexts above the try, along with any loop bodies and pending
					// statements in them.
					while (s.stack.peek() != context)
						s.stack.pop();
					// Removes every strand descending from the catching strand. When the try lies
					// in a parent strand, this includes the failing branch itself, so a failing
					// par branch inside a try stops its sibling branches and the parent runs the
					// catch.
					for (Strand other : new ArrayList<Strand>(this.strands))
						for (Strand p = other.parent; p != null; p = p.parent)
							if (p == s)
								this.strands.remove(other);
					s.openBranches = 0;
					// The try context now runs the catch body in place of what remained of its
					// body.
					context.setCommandQueue(scripts(tc.getCatchBody()), ExecutionState.CATCH);
					context.getVariableSet().declare("failure",
							new InterpreterVariable(DataType.STRING_TYPE, String.valueOf(e.getMessage())));
					this.state = InterpreterState.WORKING;
					return;
				}
			}
		}
		fail(e);
	}

	private InterpreterState fail(RuntimeException e)
	{
		log.debug("service " + this.service.getName() + " failed", e);
		// Falls back to the exception's toString when it has no message.
		this.errorMessage = e.getMessage() == null ? e.toString() : e.getMessage();
		// Clearing the strands stops all stepping, and FAILED makes doNextStep return at once from
		// now on.
		this.strands.clear();
		return this.state = InterpreterState.FAILED;
	}

	/** the service ends with the values of its outputs */
	private void finish()
	{
		// Outputs are read by name from the root context, and a name not found there gives null.
		EList<HeaderVariableDeclaration> outputs = this.service.getOutputs();
		this.resultValues = new Serializable[outputs.size()];
		for (int i = 0; i < this.resultValues.length; i++)
		{
			AbstractInterpreterValue value = this.rootContext.getVariableSet().get(outputs.get(i).getVariableName().getName());
			this.resultValues[i] = value == null ? null : value.getValue();
		}
		// Any par branches still running are dropped as well.
		this.strands.clear();
		this.state = InterpreterState.RESOLVED;
	}

	@Override
	public InterpreterState getState()
	{
		return this.state;
	}

	@Override
	public String getStateString()
	{
		return this.state.toString();
	}

	@Override
	public DoAction getAction()
	{
		return this.action;
	}

	@Override
	public String getErrorMessage()
	{
		return this.errorMessage;
	}

	@Override
	public Serializable[] getResultValues()
	{
		return this.resultValues;
	}

	@Override
	public synchronized void destroy()
	{
		// Only clears the run's data. The state stays as it was.
		this.strands.clear();
		this.loops.clear();
		this.tries.clear();
		this.receivedMessages.clear();
	}

	@Override
	public void setParentAgentBean(IInterpreterAgentBean parent)
	{
		// Must be called before the first doNextStep, since init and most statements call the
		// bean.
		this.parentBean = parent;
	}

	@Override
	public IInterpreterAgentBean getParentAgentBean()
	{
		return this.parentBean;
	}

	public void setLogLevel(Level level)
	{
		log.setLevel(level);
	}

	@Override
	public synchronized List<CompositeData> getExecutionStack() throws OpenDataException
	{
		// Lists strands in list order, each from its top context down to its root.
		List<CompositeData> stack = new ArrayList<CompositeData>();
		for (Strand strand : this.strands)
			for (ExecutionContext context : strand.stack)
				stack.add(context.getDescription());
		return stack;
	}
}
