/*
 * Holds the state of one depth-first walk. ModuleDependencies.preorder sets root, result,
 * isVisited and stack before it calls dfs. dfs reads a class's require forms, pushes and marks the
 * class, and recurses into each unvisited dependency. When a child returns, it is appended to
 * result and popped from stack. apply1 exposes dfs to Scheme under selector 2.
 */
package kb7.tools.module_dependencies;

import gnu.expr.Interpreter;
import gnu.expr.ModuleBody;
import gnu.expr.ModuleMethod;
import gnu.lists.FString;
import gnu.lists.LList;
import gnu.lists.Pair;
import gnu.mapping.WrongType;

import java.util.Hashtable;

import kawa.lib.lists;

public class PreorderFrame extends ModuleBody {
	LList result;
	Hashtable isVisited;
	LList stack;
	FString root;
	final ModuleMethod dfsMethod = new ModuleMethod(this, 2, "dfs", 4097);


	public void dfs(String classname) {
		LList deps = ModuleDependencies.readAndExtractRequiredClasses(ModuleDependencies.classname$To$Filename(classname, root));
		stack = lists.cons(classname, stack);
		isVisited.put(classname, Boolean.TRUE);
		Object rest = deps;
		// Marking happens before this loop, so a dependency that requires this class back finds it
		// visited, and the recursion stops.
		for (; rest != LList.Empty; rest=((Pair)rest).cdr) {
			String dep = (String)((Pair) rest).car;
			if ((isVisited.get(dep)) == null)
			{
				dfs(dep);
				// the finished child is on top of the stack: emit it, then pop it
				result = (LList)ModuleDependencies.appendBinding.getProcedure().apply2(result, LList.list1(lists.car((Pair) stack)));
				stack = (LList)lists.cdr((Pair) stack);
			}
		}
	}


	public Object apply1(ModuleMethod method, Object arg1) {
		switch (method.selector) {
		case 2:
			String classname;
			try {
				classname = (String) arg1;
			} catch (ClassCastException e) {
				throw WrongType.make(e, "dfs", 0);
			}
			dfs(classname);
			return Interpreter.voidObject;
		}
		return super.apply1(method, arg1);
	}

}
