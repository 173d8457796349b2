/*
 * Assigns a state type to each resource hierarchy of a model. infer first types hierarchies from
 * their initial values. It then walks the channels, input channels first, binding state variables
 * to their resource types in a map kept per channel. Those bindings are used to type the
 * next-state expressions written to output members. typeOf is the recursive expression typer; for
 * a cons term it creates a new list Type and records its component type in a static map, which
 * getListComponentType reads and which outlives any single model.
 */
package algorithms;

import java.util.HashMap;
import java.util.Map;

import models.algebra.Constant;
import models.algebra.Expression;
import models.algebra.Term;
import models.algebra.Type;
import models.algebra.Variable;
import models.dataConstraintModel.Channel;
import models.dataConstraintModel.ChannelMember;
import models.dataConstraintModel.DataConstraintModel;
import models.dataConstraintModel.JsonTerm;
import models.dataConstraintModel.ListTerm;
import models.dataConstraintModel.MapTerm;
import models.dataConstraintModel.ResourceHierarchy;
import models.dataConstraintModel.StateTransition;
import models.dataFlowModel.DataTransferChannel;
import models.dataFlowModel.DataTransferModel;

public class TypeInference {
	/**
	 * Type does not override equals, so a lookup succeeds only with the exact instance returned by
	 * typeOf.
	 */
	private static Map<Type, Type> listComponentTypes = new HashMap<>();

	public static Type getListComponentType(Type listType) {
		return listComponentTypes.get(listType);
	}

	// Gives each resource hierarchy the type of its initial value or of a typed state variable,
	// then the type of the next-state expressions written into it.
	public static void infer(DataTransferModel model) {
		for (ResourceHierarchy h : model.getResourceHierarchies()) {
			// A fresh, empty map: initial values are typed without any variable bindings.
			if (h.getInitialValue() != null) h.setResourceStateType(typeOf(h.getInitialValue(), new HashMap<>()));
		}
		for (Channel c : model.getAllChannels()) {
			// Bindings are per channel; a variable typed in one channel is unknown in the next.
			Map<Variable, Type> varTypes = new HashMap<>();
			for (ChannelMember m : c.getChannelMembers()) {
				ResourceHierarchy h = model.addResourceHierarchy(m.getResource());
				StateTransition st = m.getStateTransition();
				Type curType = typeOf(st.getCurStateExpression(), varTypes);
				// The first type found wins; a hierarchy that is already typed keeps its type
				// here.
				if (h.getResourceStateType() == null) h.setResourceStateType(curType);
				Type type = h.getResourceStateType();
				// With no type, this member binds nothing, so expressions that read its variables
				// may type as null.
				if (type == null) continue;
				// Binds the current-state variable to the resource's type so other expressions in
				// this channel can use it.
				if (st.getCurStateExpression() instanceof Variable) varTypes.put((Variable) st.getCurStateExpression(), type);
				// For input members, the next-state variable also takes the resource's type.
				if (((DataTransferChannel) c).getInputChannelMembers().contains(m) && st.getNextStateExpression() instanceof Variable) {
					varTypes.put((Variable) st.getNextStateExpression(), type);
				}
			}
			for (ChannelMember m : ((DataTransferChannel) c).getOutputChannelMembers()) {
				ResourceHierarchy h = model.addResourceHierarchy(m.getResource());
				Type type = typeOf(m.getStateTransition().getNextStateExpression(), varTypes);
				// The generic typeList may be replaced by a specific List<...> type from a cons;
				// any other existing type is kept.
				if (type != null && (h.getResourceStateType() == null || h.getResourceStateType() == DataConstraintModel.typeList)) {
					h.setResourceStateType(type);
				}
			}
		}
	}

	/**
	 * Returns null when no type can be determined.
	 */
	private static Type typeOf(Expression e, Map<Variable, Type> varTypes) {
		// A variable's declared type takes precedence over one bound in varTypes.
		if (e instanceof Variable) return ((Variable) e).getType() != null ? ((Variable) e).getType() : varTypes.get(e);
		if (e instanceof Constant) return ((Constant) e).getType();
		if (e instanceof JsonTerm) return DataConstraintModel.typeJson;
		if (e instanceof MapTerm) return DataConstraintModel.typeMap;
		if (e instanceof ListTerm) return DataConstraintModel.typeList;
		// A childless Term that is not a Constant gives null.
		if (!(e instanceof Term) || ((Term) e).getChildren().isEmpty()) return null;
		Term t = (Term) e;
		switch (t.getSymbol().getName()) {
		// Arithmetic takes its left operand's type: x + 1 with x bound to typeInt gives typeInt.
		case "+": case "-": case "*": case "/":
			return typeOf(t.getChild(0), varTypes);
		case "cons":
			Type compType = typeOf(t.getChild(0), varTypes);
			// With an unknown head type, the cons is typed as the generic list.
			if (compType == null) return DataConstraintModel.typeList;
			// Head typeInt gives the wrapper "Integer", hence ArrayList<Integer> and
			// List<Integer>. typeString has no wrapper, so "String" is used. The parent typeList
			// makes typeList.isAncestorOf(listType) true.
			String compName = DataConstraintModel.getWrapperType(compType) != null ? DataConstraintModel.getWrapperType(compType) : compType.getInterfaceTypeName();
			Type listType = new Type("List", "ArrayList<" + compName + ">", "List<" + compName + ">", DataConstraintModel.typeList);
			// Every cons creates a new Type and a new entry, even for a component type seen
			// before.
			listComponentTypes.put(listType, compType);
			return listType;
		}
		return null;
	}
}
