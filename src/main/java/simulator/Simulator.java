/*
 * Runs a DataTransferModel step by step over a SystemState. init evaluates each root hierarchy's
 * initial value, or a default for its type, into a new state. transition copies the current state,
 * binds the input path's parameters from the resource's keys, and fires the event's channel.
 * Firing unifies every member's message and current-state patterns, notifies native receivers and
 * writes the evaluated next states of the outputs. For each written resource, it then fires every
 * channel whose input member matches that resource, recursively and on the same next state.
 * curState is replaced only after the whole cascade returns.
 */
package simulator;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import models.algebra.Constant;
import models.algebra.Expression;
import models.algebra.InvalidMessage;
import models.algebra.ParameterizedIdentifierIsFutureWork;
import models.algebra.Term;
import models.algebra.Type;
import models.algebra.UnificationFailed;
import models.algebra.ValueUndefined;
import models.algebra.Variable;
import models.dataConstraintModel.Channel;
import models.dataConstraintModel.ChannelMember;
import models.dataConstraintModel.DataConstraintModel;
import models.dataConstraintModel.JsonTerm;
import models.dataConstraintModel.ListTerm;
import models.dataConstraintModel.MapTerm;
import models.dataConstraintModel.ResourceHierarchy;
import models.dataConstraintModel.ResourcePath;
import models.dataConstraintModel.StateTransition;
import models.dataFlowModel.DataTransferChannel;
import models.dataFlowModel.DataTransferModel;
import models.dataFlowModel.ResolvingMultipleDefinitionIsFutureWork;

import simulator.interfaces.INativeReceiver;

public class Simulator {
	protected DataTransferModel model;
	/**
	 * Set by init and replaced at the end of each transition that completes.
	 */
	protected SystemState curState;
	// Each receiver with the identifier of the resource it was registered with (null for all).
	protected Map<DataTransferChannel, List<Map.Entry<INativeReceiver, String>>> nativeReceivers = new HashMap<>();

	public Simulator(DataTransferModel model) {
		this.model = model;
	}

	public DataTransferModel getModel() {
		return model;
	}

	public SystemState getCurState() {
		return curState;
	}

	public SystemState init() {
		curState = new SystemState();
		// Child hierarchies are skipped. Each root gets its value under a one-element key list
		// holding its name.
		for (ResourceHierarchy h : model.getResourceHierarchies()) {
			if (h.getParent() != null) continue;
			// An initial value is evaluated with an empty binding, so it can fold built-ins such
			// as insert or cons over constants. Without one, the default for the declared type is
			// used.
			Expression value = (h.getInitialValue() != null) ? evaluate(h.getInitialValue(), new HashMap<>()) : defaultValue(h.getResourceStateType());
			curState.setValue(List.of(h.toString()), value);
		}
		return curState;
	}

	/**
	 * Types are compared by identity with the built-in ones. The result is 0 for int, an empty
	 * string constant for string, false for boolean, an empty list for list types and their
	 * descendants, and an empty JSON term for anything else.
	 */
	private static Expression defaultValue(Type type) {
		if (type == DataConstraintModel.typeInt) return new Constant("0", type);
		if (type == DataConstraintModel.typeString) return new Constant("", type);
		if (type == DataConstraintModel.typeBoolean) return new Constant(DataConstraintModel.false_, type);
		if (DataConstraintModel.typeList.isAncestorOf(type)) return new ListTerm();
		return new JsonTerm();
	}

	public synchronized SystemState transition(Event event) throws ParameterizedIdentifierIsFutureWork,
			ResolvingMultipleDefinitionIsFutureWork, InvalidMessage, UnificationFailed, ValueUndefined {
		SystemState nextState = new SystemState(curState);
		Map<Variable, Expression> binding = new HashMap<>();
		// Binds the input path's parameter steps to the resource's keys by position. For example,
		// accounts.{id}.balance against accounts.42.balance binds id to the constant 42. Named
		// steps are not compared, and a parameter that will not unify with its key throws
		// UnificationFailed.
		List<String> keys = keys(event.getInputResource());
		List<ResourcePath> steps = steps(event.getInputResourcePath());
		for (int i = 0; i < steps.size() && i < keys.size(); i++) {
			if (steps.get(i).getName() == null && !unify(steps.get(i).getParam(), new Constant(keys.get(i)), binding)) {
				throw new UnificationFailed(event.getInputResourcePath() + " at " + event.getInputResource().getResourceIdentifier());
			}
		}
		// A null trigger means no member is skipped in the first channel's current-state check.
		fire(event, null, binding, nextState);
		// Reached only when no firing in the cascade threw.
		curState = nextState;
		return nextState;
	}

	/**
	 * Fires one channel with a binding shared by all its members, then cascades into channels that
	 * read what it wrote. trigger is the input member that caused this firing. It is skipped in
	 * the current-state check because its resource already holds the new value, which was matched
	 * against its pattern before recursing.
	 */
	private void fire(Event event, ChannelMember trigger, Map<Variable, Expression> binding, SystemState nextState)
			throws ParameterizedIdentifierIsFutureWork, ResolvingMultipleDefinitionIsFutureWork, InvalidMessage, UnificationFailed, ValueUndefined {
		DataTransferChannel channel = event.getChannel();
		// Every member's message pattern must unify with the event message, so a variable used by
		// several members gets one consistent value.
		for (ChannelMember m : channel.getChannelMembers()) {
			if (!unify(m.getStateTransition().getMessageExpression(), event.getMessage(), binding)) {
				throw new InvalidMessage(event.getMessage() + " for " + channel);
			}
		}
		// Unifies each other member's current-state pattern with its resource in the state being
		// built, which binds the variables the output expressions use. Only output members may
		// have no resource yet.
		for (ChannelMember m : channel.getChannelMembers()) {
			if (m == trigger) continue;
			// Path parameters must already be bound to constants here, or keys throws
			// ParameterizedIdentifierIsFutureWork.
			Resource r = nextState.getResource(keys(m.getResource(), binding));
			boolean isOutput = channel.getOutputChannelMembers().contains(m);
			if (r == null && !isOutput) throw new ValueUndefined(m.getResource().toString());
			if (r != null && !unify(m.getStateTransition().getCurStateExpression(), r.getState().getValue(), binding)) {
				throw new UnificationFailed(m.getResource() + " of " + channel);
			}
		}
		// Receivers are called before this channel's outputs are written. One registered for a
		// resource hears the event only when the event's resource is that resource or lies beneath
		// it.
		List<Map.Entry<INativeReceiver, String>> receivers = nativeReceivers.get(channel);
		if (receivers != null) {
			String at = (event.getInputResource() == null) ? "" : event.getInputResource().getResourceIdentifier().toString();
			// Iterates over a copy, because a receiver may add or remove receivers while it is
			// being called.
			for (Map.Entry<INativeReceiver, String> r : new ArrayList<>(receivers)) {
				if (r.getValue() == null || isAtOrBeneath(at, r.getValue())) r.getKey().onReceiveFromModel(event, nextState);
			}
		}
		// All outputs are evaluated under the finished binding before any is written. Two outputs
		// that resolve to the same keys throw ResolvingMultipleDefinitionIsFutureWork.
		List<List<String>> written = new ArrayList<>();
		List<Expression> values = new ArrayList<>();
		Set<List<String>> seen = new HashSet<>();
		for (ChannelMember m : channel.getOutputChannelMembers()) {
			List<String> k = keys(m.getResource(), binding);
			if (!seen.add(k)) throw new ResolvingMultipleDefinitionIsFutureWork(String.join(".", k));
			written.add(k);
			values.add(evaluate(m.getStateTransition().getNextStateExpression(), binding));
		}
		List<Expression> oldValues = new ArrayList<>();
		for (int i = 0; i < written.size(); i++) {
			// Old values are kept, with null for a resource that did not exist, so the cascade
			// below can match them against current-state patterns. A false from setValue is
			// reported as ValueUndefined.
			Resource old = nextState.getResource(written.get(i));
			oldValues.add(old == null ? null : old.getState().getValue());
			if (!nextState.setValue(written.get(i), values.get(i))) throw new ValueUndefined(String.join(".", written.get(i)));
		}
		for (int i = 0; i < written.size(); i++) {
			// Each written resource is checked against every input member of every channel from
			// getChannels, and each match fires its channel.
			for (Channel c : model.getChannels()) {
				for (ChannelMember m : ((DataTransferChannel) c).getInputChannelMembers()) {
					// Each candidate member gets a fresh binding, because matches and unify leave
					// partial bindings behind even when they fail.
					Map<Variable, Expression> b = new HashMap<>();
					// Needs the same number of steps and binds the member's parameters. For
					// example, keys accounts, 42, balance match accounts.{id}.balance with id
					// bound to 42.
					if (!matches(m.getResource(), written.get(i), b)) continue;
					StateTransition st = m.getStateTransition();
					// The old value must unify with the member's current-state pattern, which is
					// skipped for a newly created resource. The new value must unify with its
					// next-state pattern. Together these bind the variables the message needs, and
					// any failure aborts the whole transition.
					if ((oldValues.get(i) != null && !unify(st.getCurStateExpression(), oldValues.get(i), b))
							|| !unify(st.getNextStateExpression(), values.get(i), b)) {
						throw new UnificationFailed(m.getResource() + " of " + c);
					}
					// The message is rebuilt from the member's pattern under that binding. The new
					// event names the member as trigger and recurses depth-first before the next
					// written resource is handled.
					Event next = new Event((DataTransferChannel) c, evaluate(st.getMessageExpression(), b), m.getResource(), nextState.getResource(written.get(i)));
					fire(next, m, b, nextState);
				}
			}
		}
	}

	public synchronized void addNativeReceiver(INativeReceiver receiver, DataTransferChannel channel) {
		// A null resource registers the receiver for all of the channel's events.
		addNativeReceiver(receiver, channel, null);
	}

	// The receiver hears the channel's events on the resource or beneath it.
	public synchronized void addNativeReceiver(INativeReceiver receiver, DataTransferChannel channel, Resource resource) {
		// Stores the resource's identifier text at registration time, not the Resource itself.
		String at = (resource == null) ? null : resource.getResourceIdentifier().toString();
		nativeReceivers.computeIfAbsent(channel, c -> new ArrayList<>()).add(new AbstractMap.SimpleEntry<>(receiver, at));
	}

	public synchronized void removeNativeReceiver(DataTransferChannel channel, Resource resource) {
		// The resource must not be null. Every receiver registered at it or beneath it is removed,
		// while receivers registered for all events stay.
		String at = resource.getResourceIdentifier().toString();
		List<Map.Entry<INativeReceiver, String>> receivers = nativeReceivers.get(channel);
		if (receivers != null) receivers.removeIf(r -> r.getValue() != null && isAtOrBeneath(r.getValue(), at));
	}

	private static boolean isAtOrBeneath(String id, String at) {
		// Compares dotted identifier texts. The added dot keeps a.bc from counting as beneath a.b,
		// while a.b.c does count.
		return id.equals(at) || id.startsWith(at + ".");
	}

	/**
	 * Root-first list of the path's steps, built by walking parents and inserting each one at the
	 * front. It is package-visible so that Event can use it.
	 */
	static List<ResourcePath> steps(ResourcePath path) {
		List<ResourcePath> steps = new ArrayList<>();
		for (ResourcePath p = path; p != null; p = p.getParent()) steps.add(0, p);
		return steps;
	}

	private static List<String> keys(Resource resource) {
		// For example, identifier accounts.42 gives the unmodifiable list [accounts, 42].
		return List.of(resource.getResourceIdentifier().toString().split("\\."));
	}

	/**
	 * Turns a path into concrete keys. Named steps are kept as they are, and parameter steps are
	 * evaluated under the binding and must yield a Constant, whose value's text becomes the key.
	 * For example, {id} with id bound to 42 gives 42.
	 */
	private static List<String> keys(ResourcePath path, Map<Variable, Expression> binding) throws ParameterizedIdentifierIsFutureWork {
		List<String> keys = new ArrayList<>();
		for (ResourcePath step : steps(path)) {
			if (step.getName() != null) {
				keys.add(step.getName());
				continue;
			}
			Expression param = evaluate(step.getParam(), binding);
			if (!(param instanceof Constant)) throw new ParameterizedIdentifierIsFutureWork(path.toString());
			keys.add(String.valueOf(((Constant) param).getValue()));
		}
		return keys;
	}

	private static boolean matches(ResourcePath path, List<String> keys, Map<Variable, Expression> binding) {
		List<ResourcePath> steps = steps(path);
		// A differing step count never matches, so a child path cannot match its parent's keys.
		if (steps.size() != keys.size()) return false;
		for (int i = 0; i < keys.size(); i++) {
			ResourcePath step = steps.get(i);
			if (step.getName() != null ? !step.getName().equals(keys.get(i)) : !unify(step.getParam(), new Constant(keys.get(i)), binding)) return false;
		}
		return true;
	}

	/**
	 * One-way matching: only pattern variables bind, and the value is taken as it is. A variable
	 * binds on first sight and must equal the same value later. Constants compare by value. Terms
	 * need the same class, symbol name and child count, and then match child by child.
	 */
	private static boolean unify(Expression pattern, Expression value, Map<Variable, Expression> binding) {
		if (pattern instanceof Variable) {
			Expression bound = binding.putIfAbsent((Variable) pattern, value);
			return bound == null || same(bound, value);
		}
		if (pattern instanceof Constant) return same(pattern, value);
		if (!(pattern instanceof Term) || value == null || pattern.getClass() != value.getClass()) return false;
		Term p = (Term) pattern, v = (Term) value;
		if (!p.getSymbol().getName().equals(v.getSymbol().getName()) || p.getChildren().size() != v.getChildren().size()) return false;
		// Map patterns are matched key by key rather than by position, so key order may differ
		// from the value's.
		if (p instanceof MapTerm) {
			for (String key : ((MapTerm) p).keySet()) {
				if (!unify(((MapTerm) p).get(key), ((MapTerm) v).get(key), binding)) return false;
			}
			return true;
		}
		for (int i = 0; i < p.getChildren().size(); i++) {
			if (!unify(p.getChild(i), v.getChild(i), binding)) return false;
		}
		return true;
	}

	private static boolean same(Expression a, Expression b) {
		// Constants are equal when their values are equal, whatever their declared types.
		// Otherwise equals decides, which for MapTerm also requires the same key order.
		if (a instanceof Constant && b instanceof Constant) return ((Constant) a).getValue().equals(((Constant) b).getValue());
		return a.equals(b);
	}

	/**
	 * Replaces bound variables with their values, leaving unbound ones as variables, and folds
	 * built-ins bottom-up on a clone of each term.
	 */
	private static Expression evaluate(Expression e, Map<Variable, Expression> binding) {
		if (e instanceof Variable) return binding.getOrDefault(e, e);
		// Constants and other non-term expressions are returned as they are.
		if (!(e instanceof Term) || e instanceof Constant) return e;
		Term t = ((Term) e).clone();
		for (int i = 0; i < t.getChildren().size(); i++) t.setChild(i, evaluate(t.getChild(i), binding));
		// Map and list terms are returned as built. Only other terms go on to apply.
		return (t instanceof MapTerm || t instanceof ListTerm) ? t : apply(t);
	}

	// The built-in functions; any other term stays as it is.
	private static Expression apply(Term t) {
		List<Expression> a = t.getChildren();
		// x and y are the values of the first two arguments when those are constants, and null
		// otherwise.
		Object x = (a.size() > 0 && a.get(0) instanceof Constant) ? ((Constant) a.get(0)).getValue() : null;
		Object y = (a.size() > 1 && a.get(1) instanceof Constant) ? ((Constant) a.get(1)).getValue() : null;
		// The dispatch key is name/arity, so + with two children gives +/2, and //2 is the
		// two-argument division.
		switch (t.getSymbol().getName() + "/" + a.size()) {
		case "+/2":
			// Folds only when both values are Integer. For example, 2 + 3 becomes the int constant
			// 5.
			if (x instanceof Integer && y instanceof Integer) return new Constant(Integer.toString((Integer) x + (Integer) y), DataConstraintModel.typeInt);
			// Any other pair of constant values is joined as text into a string constant.
			if (x != null && y != null) return new Constant(x.toString() + y, DataConstraintModel.typeString);
			break;
		case "*/2":
			if (x instanceof Integer && y instanceof Integer) return new Constant(Integer.toString((Integer) x * (Integer) y), DataConstraintModel.typeInt);
			break;
		case "//2":
			// Integer division truncates toward zero, and a zero divisor throws
			// ArithmeticException.
			if (x instanceof Integer && y instanceof Integer) return new Constant(Integer.toString((Integer) x / (Integer) y), DataConstraintModel.typeInt);
			break;
		case "eq/2":
			// Folds only when neither side is a variable, so eq(x, 1) with x unbound stays a term.
			if (!(a.get(0) instanceof Variable) && !(a.get(1) instanceof Variable)) {
				return new Constant(same(a.get(0), a.get(1)) ? DataConstraintModel.true_ : DataConstraintModel.false_, DataConstraintModel.typeBoolean);
			}
			break;
		case "if/3":
			// Picks the second or third argument by the boolean condition. Both branches were
			// already evaluated.
			if (x instanceof Boolean) return a.get((Boolean) x ? 1 : 2);
			break;
		case "lookup/2":
			// Folds only when the key exists. A missing key leaves the lookup term unevaluated.
			if (a.get(0) instanceof MapTerm && y != null && ((MapTerm) a.get(0)).get(y.toString()) != null) return ((MapTerm) a.get(0)).get(y.toString());
			break;
		case "insert/3":
			if (a.get(0) instanceof MapTerm && y != null) {
				// Inserts into a clone, so the original map keeps its own key list.
				MapTerm map = ((MapTerm) a.get(0)).clone();
				map.insert(y.toString(), a.get(2));
				return map;
			}
			break;
		case "cons/2":
			// Prepends the first argument to the list. For example, cons(1, [2, 3]) gives [1, 2,
			// 3].
			if (a.get(1) instanceof ListTerm) {
				ListTerm list = new ListTerm();
				list.append(a.get(0));
				for (Expression e : ((ListTerm) a.get(1)).getChildren()) list.append(e);
				return list;
			}
			break;
		}
		// When no rule applies, the term comes back with its children already evaluated.
		return t;
	}
}
