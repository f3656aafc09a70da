/*
 * Builds a batch of compile commands for a Kawa module and every module it requires. preorder
 * walks require forms depth-first from the start class, reading each source as root plus the
 * dotted name turned into a path plus .scm. It returns every reachable class once, each after the
 * classes first reached through it, with the start class last. generateScript turns each class
 * into one java kawa.repl line and writes the lines through GenerateScriptFrame's thunk. Scheme
 * calls reach the static methods through ModuleMethods whose selectors apply1 and apply2 switch
 * on, and the library procedures come from Bindings resolved once at class initialization.
 */
package kb7.tools.module_dependencies;

import gnu.expr.Interpreter;
import gnu.expr.ModuleBody;
import gnu.expr.ModuleMethod;
import gnu.kawa.functions.AddOp;
import gnu.kawa.functions.IsEqual;
import gnu.lists.FString;
import gnu.lists.LList;
import gnu.lists.Pair;
import gnu.lists.Sequence;
import gnu.mapping.Binding;
import gnu.mapping.Environment;
import gnu.mapping.InPort;
import gnu.mapping.Procedure;
import gnu.mapping.WrongType;
import gnu.math.IntNum;

import java.io.File;
import java.util.Hashtable;

import kawa.lib.lists;
import kawa.lib.misc;
import kawa.lib.ports;
import kawa.lib.strings;
import kawa.standard.Scheme;
import kawa.standard.require;

import kb7.kawa.general.pregexp;

public class ModuleDependencies extends ModuleBody {
	/**
	 * $instance is declared before the static block because the ModuleMethods built there are
	 * bound to it.
	 */
	static final ModuleDependencies $instance = new ModuleDependencies();

	/**
	 * Each selector number set in the static block must match its case in apply1 or apply2.
	 */
	public static final ModuleMethod generateScript;
	public static final ModuleMethod preorder;
	public static final ModuleMethod classname$To$Filename;
	public static final ModuleMethod dotsToSlashes;
	public static final ModuleMethod splitClassname;
	public static final ModuleMethod readAndExtractRequiredClasses;
	public static final ModuleMethod extractRequiredClasses;
	public static final ModuleMethod readall;



	/**
	 * Each call goes through getProcedure() at the time of use rather than holding the procedure
	 * itself.
	 */
	static final Binding voidType;
	static final Binding systemType;
	static final Binding stringAppendBinding;
	static final Binding withOutputToFileBinding;
	static final Binding listType;
	static final Binding hashtableType;
	static final Binding appendBinding;
	static final Binding stringType;
	static final Binding fileType;
	static final Binding cadrBinding;
	static final Binding caddrBinding;
	static final Binding openInputFileBinding;
	static final Binding readBinding;


	/**
	 * The whole script is built in memory before toFile is opened, so the Reading messages printed
	 * while preorder reads sources go to the ordinary output and not to toFile. Example: for class
	 * a.b.C where the separator is a backslash, the line appended is java kawa.repl -d \. -P a.b.
	 * -C d:\a\b\C.scm followed by the line separator.
	 */
	public static void generateScript(String moduleName, FString toFile) {
		GenerateScriptFrame frame = new GenerateScriptFrame();

		frame.classname = moduleName;
		frame.toFile = toFile;
		frame.script = EMPTY_STRING; 


		// get fine-grained dependencies
		FString root = DEFAULT_ROOT;
		// Both the source lookups in preorder and the -C paths in the script use DEFAULT_ROOT; no
		// caller can pass another root here.
		Object classes = preorder(frame.classname, root);

		// The fallback is used only when the line.separator property is unset.
		Object lineSeparator = System.getProperty("line.separator", misc.string$To$Symbol(LINE_SEPARATOR_FALLBACK));

		Object rest = classes;
		// classes is a proper list, so the walk ends on LList.Empty and keeps its order, which
		// puts each command after those of the classes first reached through it.
		while (rest != LList.Empty)
		{
			Pair dep_pair = (Pair) rest;
			Object dependency = dep_pair.car;

			FString filename = classname$To$Filename((String) dependency, root);

			// car of split is the package prefix with its trailing dot, which becomes the -P
			// argument.
			LList split = splitClassname((String) dependency);

			// one compile command per module, dependencies first
			frame.script = stringAppendBinding.getProcedure().applyN(new Object[] {frame.script, SCRIPT_PREFIX, (FString) lists.car((Pair) split), SCRIPT_INFIX, filename, lineSeparator});
			
			rest = dep_pair.cdr;
		}
		// with-output-to-file sends the current output to toFile while it calls writeTrailer, so
		// the display calls in GenerateScriptFrame write into that file.
		withOutputToFileBinding.getProcedure().apply2(frame.toFile, frame.writeTrailer);
	}

	
	/**
	 * Fills a fresh PreorderFrame, runs dfs from startClass, then appends startClass after the
	 * collected dependencies. Example: if A requires B and C and B requires C, dfs emits C and
	 * then B, and the result is (C B A). isVisited is set before a class's dependencies are
	 * walked, so neither a cycle nor a class required twice repeats an entry.
	 */
	public static LList preorder(String startClass, FString root) {
		PreorderFrame frame = new PreorderFrame();
		frame.root = root;
		frame.result = LList.Empty;
		frame.isVisited = new Hashtable();
		frame.stack = LList.Empty;


		frame.dfs(startClass);
		// dfs never emits its starting class, which stays on the stack, so it is added here
		// exactly once.
		return (LList) appendBinding.getProcedure().apply2(frame.result, LList.list1(startClass));
	}


	/**
	 * Example: a.b.C with root d:\ becomes d:\a\b\C.scm where File.separator is a backslash, and
	 * d:\a/b/C.scm where it is a slash.
	 */
	public static FString classname$To$Filename(String classname, FString root) {
		// replace all .'s with path separators
		return (FString)stringAppendBinding.getProcedure().apply3(root, dotsToSlashes(misc.symbol$To$String(classname)), SCM_EXTENSION);
	}


	public static FString dotsToSlashes (FString filename) {
		// string-append with one argument turns the Java separator into a Scheme string so that
		// IsEqual can compare it with BACKSLASH.
		Object pathSeparator = stringAppendBinding.getProcedure().apply1(File.separator);
		// a backslash has to be escaped in the replacement
		if (IsEqual.apply(pathSeparator, BACKSLASH))
			pathSeparator = DOUBLE_BACKSLASH;
		// pregexp-replace* replaces every match of DOT_PATTERN, so every dot in the name is
		// replaced.
		return (FString) pregexp.pregexp$Mnreplace$St.getProcedure().apply3(DOT_PATTERN, filename, pathSeparator);
	}


	/**
	 * The combined pattern is one or more alphanumeric runs each followed by a dot, then a final
	 * run. pregexp-match returns the whole match and both groups, so cadr is the package part and
	 * caddr is the simple name. Example: a.b.C gives (a.b. C). The name must contain at least one
	 * dot, or there is no match to take apart.
	 */
	public static LList splitClassname(String className) {
		LList match = (LList) pregexp.pregexp$Mnmatch.getProcedure().apply2(stringAppendBinding.getProcedure().apply2(PACKAGE_PATTERN, NAME_PATTERN), misc.symbol$To$String(className));
		return LList.list2(cadrBinding.getProcedure().apply1(match), caddrBinding.getProcedure().apply1(match));
	}


	/**
	 * Any Throwable from opening, reading or extracting is caught. An error line is printed and
	 * the empty list returned, so a missing or unreadable source counts as a module with no
	 * requirements.
	 */
	public static LList readAndExtractRequiredClasses(FString filename) {
		Procedure display = (Procedure) Scheme.displayFormat;
		display.apply1(READING_MESSAGE);
		display.apply1(filename);
		ports.newline();
		try {
			Object inport = openInputFileBinding.getProcedure().apply1(filename);
			// The whole file is read before the port is closed, and extraction then works on the
			// in-memory list of forms.
			LList sExpr = readall((InPort) inport);
			((InPort) inport).close();

			return extractRequiredClasses(sExpr);

			} catch (java.lang.Throwable ex) {
				display.apply1(ERROR_MESSAGE);
				ports.newline();
				return LList.Empty;
			}
	}


	/**
	 * Walks the top-level forms recursively, one Java frame per form, and keeps their order. A
	 * form counts only if it is a list of exactly two elements whose car is identical to the
	 * interned string require, as in (require <a.b.C>); any other form is skipped.
	 */
	public static LList extractRequiredClasses(LList sExprs) {
		LList result;
		boolean isRequire;

		if (sExprs == LList.Empty) {
			result = LList.Empty;
		} else {
			Object sExpr = lists.car((Pair) sExprs);
			if (lists.isList(sExpr)) {
				if (IntNum.make(lists.length((LList) sExpr)) == INT_TWO)
					isRequire = lists.car((Pair) sExpr) == "require";
					else
						isRequire = false;
			} else
				isRequire = false;
			if (isRequire) {
				// Example: the symbol <a.b.C> becomes a string of length 7; substring 1 to 6 gives
				// a.b.C, which string->symbol turns back into the form dfs and classname->filename
				// expect.
				FString classname = misc.symbol$To$String ((String) cadrBinding.getProcedure().apply1(sExpr));
				// drop the enclosing first and last characters
				String required = misc.string$To$Symbol(strings.substring(classname, 1, ((Number) AddOp.$Mn(IntNum.make(strings.stringLength(classname)), INT_ONE)).intValue()));
				Object rest = lists.cdr((Pair) sExprs);
				result = lists.cons(required, extractRequiredClasses((LList) rest));
			} else {
				Object rest = lists.cdr((Pair) sExprs);
				result = extractRequiredClasses((LList) rest);
			}
		}
		return result;
	}


	/**
	 * Reads forms until the eof value and conses them in file order; the recursion depth grows
	 * with the number of forms.
	 */
	public static LList readall(InPort port) {
		Object expr = readBinding.getProcedure().apply1(port);
		if (expr == Sequence.eofValue) 
			return LList.Empty;
		else
			return lists.cons(expr, readall(port));
	}


	/**
	 * Each catch turns a wrongly typed argument into a WrongType error that names the Scheme
	 * procedure and the argument index, counted from 0.
	 */
	public Object apply1(ModuleMethod method, Object arg1) {
		switch (method.selector) {
		case 3: {
			InPort port;
			try {
				port = (InPort) arg1;
			} catch (ClassCastException e) {
				throw WrongType.make(e, "readall", 0);
			}
			return readall(port);
		}
		case 4: {
			LList list;
			try {
				list = (LList) arg1;
			} catch (ClassCastException e) {
				throw WrongType.make(e, "extract-required-classes", 0);
			}
			return extractRequiredClasses(list);
		}
		case 5: {
			FString filename;
			try {
				filename = (FString) arg1;
			} catch (ClassCastException e) {
				throw WrongType.make(e, "read-and-extract-required-classes", 0);
			}
			return readAndExtractRequiredClasses (filename);
		}
		case 6: {
			String className;
			try {
				className = (String) arg1;
			} catch (ClassCastException e) {
				throw WrongType.make(e, "split-classname", 0);
			}
			return splitClassname (className);
		}
		case 7: {
			FString name;
			try {
				name = (FString) arg1;
			} catch (ClassCastException e) {
				throw WrongType.make(e, "dots-to-slashes", 0);
			}
			return dotsToSlashes (name);
		}
		}
		return super.apply1(method, arg1);
	}


	/**
	 * The two-argument procedures follow the same pattern; generate-script returns the void object
	 * because the Java method returns nothing.
	 */
	public Object apply2(ModuleMethod method, Object arg1, Object arg2) {
		switch (method.selector) {
		case 8: {
			String classname;
			try {
				classname = (String) arg1;
			} catch (ClassCastException e) {
				throw WrongType.make(e, "classname->filename", 0);
			}
			FString root;
			try {
				root = (FString) arg2;
			} catch (ClassCastException e) {
				throw WrongType.make(e, "classname->filename", 1);
			}
			return classname$To$Filename (classname, root);
		}
		case 9: {
			String classname;
			try {
				classname = (String) arg1;
			} catch (ClassCastException e) {
				throw WrongType.make(e, "preorder", 0);
			}
			FString root;
			try {
				root = (FString) arg2;
			} catch (ClassCastException e) {
				throw WrongType.make(e, "preorder", 1);
			}
			return preorder(classname, root);
		}
		case 10: {
			String classname;
			try {
				classname = (String) arg1;
			} catch (ClassCastException e) {
				throw WrongType.make(e, "generate-script", 0);
			}
			FString toFile;
			try {
				toFile = (FString) arg2;
			} catch (ClassCastException e) {
				throw WrongType.make(e, "generate-script", 1);
			}
			generateScript(classname, toFile);
			return Interpreter.voidObject;
		}
		}
		return super.apply2(method, arg1, arg2);
	}


	static final IntNum INT_ONE = IntNum.make(1);
	static final IntNum INT_TWO = IntNum.make(2);

	static final FString ERROR_MESSAGE = new FString("Error reading file");
	static final FString READING_MESSAGE = new FString("Reading ");
	/**
	 * splitClassname concatenates PACKAGE_PATTERN and NAME_PATTERN into one regex with two groups.
	 */
	static final FString NAME_PATTERN = new FString("([[:alnum:]]+)");
	static final FString PACKAGE_PATTERN = new FString("((?:[[:alnum:]]+[.])+)");
	/**
	 * Because of Java escapes, DOUBLE_BACKSLASH holds two backslash characters and BACKSLASH holds
	 * one.
	 */
	static final FString DOUBLE_BACKSLASH = new FString("\\\\");
	static final FString BACKSLASH = new FString("\\");
	static final FString DOT_PATTERN = new FString("[.]");
	static final FString SCM_EXTENSION = new FString(".scm");
	static final FString REM_FORMAT = new FString("rem (generate-script \"%S\" \"%S\")");
	static final FString SCRIPT_INFIX = new FString(" -C ");
	static final FString SCRIPT_PREFIX = new FString("java kawa.repl -d \\. -P ");
	static final FString LINE_SEPARATOR_FALLBACK = new FString("\n");
	/**
	 * Sources are looked up under this root, and the same root appears in every generated -C path.
	 */
	static final FString DEFAULT_ROOT = new FString("d:\\");
	static final FString EMPTY_STRING = new FString("");

	static {
		// Selectors 3 to 10 here must agree with apply1 and apply2. Selectors 1 and 2 belong to
		// the ModuleMethods in GenerateScriptFrame and PreorderFrame.
		generateScript = new ModuleMethod($instance, 10, "generate-script", 8194);
		preorder = new ModuleMethod($instance, 9, "preorder", 8194);
		classname$To$Filename = new ModuleMethod($instance, 8, "classname->filename", 8194);
		dotsToSlashes = new ModuleMethod($instance, 7, "dots-to-slashes", 4097);
		splitClassname = new ModuleMethod($instance, 6, "split-classname", 4097);
		readAndExtractRequiredClasses = new ModuleMethod($instance, 5, "read-and-extract-required-classes", 4097);
		extractRequiredClasses = new ModuleMethod($instance, 4, "extract-required-classes", 4097);
		readall = new ModuleMethod($instance, 3, "readall", 4097);

		// The bindings come from whatever Environment is current while this class initializes.
		Environment env = Environment.getCurrent();
		fileType = env.getBinding("<java.io.File>");
		hashtableType = env.getBinding("<java.util.Hashtable>");
		stringType = env.getBinding("<string>");
		stringAppendBinding = env.getBinding("string-append");
		withOutputToFileBinding = env.getBinding("with-output-to-file");
		listType = env.getBinding("<list>");
		readBinding = env.getBinding("read");
		cadrBinding = env.getBinding("cadr");
		caddrBinding = env.getBinding("caddr");
		appendBinding = env.getBinding("append");
		systemType = env.getBinding("<java.lang.System>");
		openInputFileBinding = env.getBinding("open-input-file");
		voidType = env.getBinding("<void>");

		// Looks up the pregexp module, which dotsToSlashes and splitClassname call into.
		require.find("kb7.kawa.general.pregexp");
	}

}
