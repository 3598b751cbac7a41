/*
 * Turns each static method declared by a given class into an Action mapped to its reflective
 * Method, so the method can later be invoked for that action. provide names each action after the
 * class and method, and calls transformPrimitive to box primitive parameter and return types
 * before building the Action.
 */
package de.dorlaza.jiactng.jadl.interpreter.util;

import de.dorlaza.jiactng.agentcore.action.Action;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MethodActionProvider {
	public Map<Action, Method> provide(Class<?> cls) throws Exception {
		Map<Action, Method> ret = new HashMap<Action, Method>();
		Set<String> knownMethods = new HashSet<String>();
		
		// generate actions
		for (Method m : cls.getDeclaredMethods()) {
			String actionName = cls.getName() + "." + m.getName();
			
			// Overloads share one action name, so only the first static overload that
			// getDeclaredMethods returns is kept, and which one that is depends on reflection
			// order. Instance methods are skipped.
			if (!knownMethods.contains(actionName) && Modifier.isStatic(m.getModifiers())) {
				List<Class<?>> params = new ArrayList<Class<?>>();
				for (Class<?> p : m.getParameterTypes()) {
					try {
						params.add(transformPrimitive(p));
					} catch (Exception e) { }
				}
				
				List<Class<?>> resultTypes = new ArrayList<Class<?>>();
				// void.class counts as primitive but matches no branch in transformPrimitive, so a
				// void method gets an empty result list instead of failing.
				try {
					resultTypes.add(transformPrimitive(m.getReturnType()));
				} catch (Exception e) { }
				
				knownMethods.add(actionName);
				Action provide = new Action(actionName, null, params, resultTypes);
				ret.put(provide, m);
			}
		}
		
		return ret;
	}
	
	/**
	 * Maps each of the eight primitive classes to its wrapper via Class.forName, e.g. int to
	 * java.lang.Integer; reference types come back unchanged.
	 */
	public Class<?> transformPrimitive(Class<?> primitive) throws Exception {
		if (!primitive.isPrimitive()) return primitive;
		
		if (primitive.getName().equals("boolean"))
			return Class.forName("java.lang.Boolean");
		else if (primitive.getName().equals("char"))
			return Class.forName("java.lang.Character");
		else if (primitive.getName().equals("byte"))
			return Class.forName("java.lang.Byte");
		else if (primitive.getName().equals("short"))
			return Class.forName("java.lang.Short");
		else if (primitive.getName().equals("int"))
			return Class.forName("java.lang.Integer");
		else if (primitive.getName().equals("long"))
			return Class.forName("java.lang.Long");
		else if (primitive.getName().equals("float"))
			return Class.forName("java.lang.Float");
		else if (primitive.getName().equals("double"))
			return Class.forName("java.lang.Double");
		else
			throw new Exception("unknown primitive type: " + primitive);
	}
	
	public boolean isSerializable(Class<?> cls) {
		return false;
	}
}
