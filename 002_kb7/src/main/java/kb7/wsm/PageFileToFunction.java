/*
 * Turns a page file into a callable Scheme procedure that returns the page's text. pageFileToList
 * reads the file, turns ]...[ text runs into string literals through PreProcessPageFile and reads
 * every expression. pageFileToComponents splits off an optional leading (args ...) parameter form.
 * makePageLambdaExpression wraps the rest in a lambda whose body appends each value to a RESULT
 * string, which pageFileToFunction evaluates and callPage applies to arguments. Scheme reaches
 * these methods through ModuleMethod fields whose selectors apply1, apply2 and apply3 dispatch,
 * and nothing is cached, so each call reads and evaluates the file again.
 */
package kb7.wsm;

import gnu.expr.ModuleBody;
import gnu.expr.ModuleMethod;
import gnu.kawa.functions.Apply;
import gnu.lists.FString;
import gnu.lists.LList;
import gnu.lists.Pair;
import gnu.lists.PairWithPosition;
import gnu.lists.Sequence;
import gnu.mapping.Binding;
import gnu.mapping.Environment;
import gnu.mapping.InPort;
import gnu.mapping.Procedure;
import gnu.mapping.WrongType;

import kawa.lib.lists;
import kawa.lib.ports;
import kawa.lib.strings;
import kawa.standard.append;

public
class PageFileToFunction extends ModuleBody {
    /**
     * The single instance every ModuleMethod below is bound to, so Scheme calls arrive at its
     * apply methods.
     */
    static final PageFileToFunction $instance = new PageFileToFunction();

    public static
    Procedure
    pageFileToFunction(FString filename, FString documentRoot) {
        // The lambda built here is plain list data until the eval procedure, fetched from its
        // binding at this moment, turns it into a procedure.
        Object lambdaExpr = pageFileToLambdaExpression(filename, documentRoot);
        Procedure eval = evalBinding.getProcedure();
        return (Procedure) eval.apply1(lambdaExpr);
    }

    public static
    LList
    pageFileToLambdaExpression(FString filename, FString documentRoot) {
        // pageFileToComponents returns a two-element list (args body), which the car and cadr
        // below take apart; the WrongType labels name the Scheme operation that failed.
        Object fileComponents = pageFileToComponents(filename, documentRoot);
        Pair fileComponentsPair;
        try {
            fileComponentsPair = (Pair) fileComponents;
        } catch (ClassCastException e) {
            throw WrongType.make(e, "car", 0);
        }
        // Example: components ((a b) ("<p>" a)) give the parameter list (a b) and the body ("<p>"
        // a).
        Object args = lists.car(fileComponentsPair);
        Procedure cadr = cadrBinding.getProcedure();
        Object body = cadr.apply1(fileComponents);
        LList argsList;
        try {
            argsList = (LList) args;
        } catch (ClassCastException e) {
            throw WrongType.make(e, "make-page-lambda-expression", 0);
        }
        LList bodyList;
        try {
            bodyList = (LList) body;
        } catch (ClassCastException e) {
            throw WrongType.make(e, "make-page-lambda-expression", 1);
        }
        // documentRoot is passed on so page calls inside the body resolve against the same root.
        return makePageLambdaExpression(argsList, bodyList, documentRoot);
    }

    /**
     * Splits the page into (args body); a leading (args ...) form declares the page's parameters.
     */
    public static
    LList
    pageFileToComponents(FString filename, FString documentRoot) {
        // An empty file reads as LList.Empty and both parts default to empty, giving a procedure
        // of no arguments that returns "".
        Object pageExprs = pageFileToList(filename, documentRoot);
        LList components;
        if (pageExprs == LList.Empty) {
            components = LList.list2(LList.Empty, LList.Empty);
        } else {
            Procedure caar = caarBinding.getProcedure();
            // The first form is checked to be a pair before caar, since caar on a bare string or
            // symbol would fail; only a first form headed by args is taken as the parameter
            // declaration, and a later (args ...) form is not treated this way.
            if (lists.car((Pair) pageExprs) instanceof Pair && caar.apply1(pageExprs) == "args") {
                Procedure cdar = cdarBinding.getProcedure();
                Object args = cdar.apply1(pageExprs);
                Pair pageExprsPair;
                try {
                    pageExprsPair = (Pair) pageExprs;
                } catch (ClassCastException e) {
                    throw WrongType.make(e, "cdr", 0);
                }
                // Example: ((args a b) "<p>" a) becomes ((a b) ("<p>" a)); cdar gives the names
                // after args and cdr drops the declaration from the body.
                components = LList.list2(args, lists.cdr(pageExprsPair));
            } else {
                // With no declaration the whole list is the body and the parameter list is empty.
                components = LList.list2(LList.Empty, pageExprs);
            }
        }
        return components;
    }

    public static
    LList
    pageFileToList(FString filename, FString documentRoot) {
        try {
            // Reads the whole file as one string; any failure here passes unchanged through the
            // catch below.
            String contents = Utilities.fileToString(filename.toString());
            // Text between ] and the next [ becomes a quoted Scheme string, so markup and code can
            // go through one reader.
            Object preprocessedContents = PreProcessPageFile.preProcessPageFile(contents);
            Procedure stringAppend = stringAppendBinding.getProcedure();
            // string-append with a single argument yields an FString, which call-with-input-string
            // takes.
            Object pageString = stringAppend.apply1(preprocessedContents);
            FString pageFString;
            try {
                pageFString = (FString) pageString;
            } catch (ClassCastException e) {
                throw WrongType.make(e, "call-with-input-string", 0);
            }
            // readall here is the ModuleMethod field, so each read of the port goes through apply1
            // with selector 1.
            Object pageExprs = ports.callWithInputString(pageFString, readall);
            return (LList) pageExprs;
        } catch (Throwable ex) {
            // Any Throwable, checked ones included, leaves unchanged and unwrapped; rethrow only
            // lets the compiler accept the throw.
            throw rethrow(ex);
        }
    }

    public static
    LList
    readall(InPort port) {
        Procedure read = readBinding.getProcedure();
        Object nextExpr = read.apply1(port);
        // Each read takes one expression from the port; the recursion keeps file order and end of
        // file closes the list with the empty list, e.g. "\"a\" (f x)" gives ("a" (f x)).
        return nextExpr == Sequence.eofValue ? LList.Empty : lists.cons(nextExpr, readall(port));
    }

    /**
     * Serves both as the initial RESULT value and as the empty middle part when a called page's
     * file name is built.
     */
    static final FString emptyString = new FString("");
    /**
     * The binding list ((RESULT "")) used by every generated let; all generated lambdas share this
     * one structure, so it must not be altered.
     */
    static final PairWithPosition letBindings = PairWithPosition.make(
            PairWithPosition.make(
                    "RESULT",
                    PairWithPosition.make(
                            emptyString,
                            LList.Empty,
                            "PageFileToFunction.scm",
                            35651738),
                    "PageFileToFunction.scm",
                    28311706),
            LList.Empty,
            "PageFileToFunction.scm",
            27263130);
    /**
     * The list (RESULT) appended last to the let body so the let returns the accumulated string;
     * as the final append argument it is shared, not copied.
     */
    static final PairWithPosition resultForm = PairWithPosition.make(
            "RESULT",
            LList.Empty,
            "PageFileToFunction.scm",
            62914714);

    /**
     * Builds (lambda args <string> (let ((RESULT "")) forms ... RESULT)). Definitions are kept,
     * ("page" args ...) appends the result of calling that page file, and every other
     * expression appends its value to RESULT.
     */
    public static
    LList
    makePageLambdaExpression(LList args, LList exprs, FString documentRoot) {
        // Converted forms are pushed onto the front of letBody and reversed once the input runs
        // out, keeping page order.
        Object letBody = LList.Empty;
        Object expressions = exprs;

        while (true) {
            if (expressions == LList.Empty) {
                // reverseInPlace changes only the freshly built letBody, not the input exprs.
                Object bodyForms = LList.reverseInPlace(letBody);
                // letExpr is the one-element list ((let ((RESULT "")) forms ... RESULT)), ready to
                // be spliced after the result type.
                Object letExpr = Pair.make(
                        Pair.make(
                                "let",
                                Pair.make(
                                        letBindings,
                                        append.append$V(new Object[]{bodyForms, resultForm}))),
                        LList.Empty);
                // The <string> between parameter list and let gives the procedure's result type.
                // Example: args (a) and exprs ("<p>" a) give (lambda (a) <string> (let ((RESULT
                // "")) (set! RESULT (string-append RESULT "<p>")) (set! RESULT (string-append
                // RESULT a)) RESULT)).
                return Pair.make(
                        "lambda",
                        Pair.make(
                                args,
                                Pair.make(
                                        "<string>",
                                        append.append$V(new Object[]{letExpr, LList.Empty}))));
            }
            Pair expressionsPair = (Pair) expressions;
            Object rest = expressionsPair.cdr;
            Object expr = expressionsPair.car;

            Object form;
            // Only proper lists take the branches below; strings, symbols and other atoms are
            // appended to RESULT as they are, so each must evaluate to a string for string-append.
            if (lists.isList(expr)) {
                Pair exprPair;
                try {
                    exprPair = (Pair) expr;
                } catch (ClassCastException e) {
                    throw WrongType.make(e, "car", 0);
                }
                // A define stays a plain body form and adds nothing to RESULT.
                if (lists.car(exprPair) == "define") {
                    form = expr;
                } else if (strings.isString(lists.car(exprPair))) {
                    Object page = lists.car(exprPair);
                    String pageAndDir = Utilities.joinDirToFile(documentRoot.toString(), page.toString());
                    Procedure stringAppend = stringAppendBinding.getProcedure();
                    // The page name is joined onto documentRoot and given the .pfn extension, then
                    // copied to an FString by string-append because call-page takes an FString
                    // filename.
                    Object pageName = stringAppend.apply1(Utilities.makeFullFilename(
                            pageAndDir,
                            emptyString.toString(),
                            ".pfn"));
                    // Produces (set! RESULT (string-append RESULT (call-page name (list 3)
                    // root))): the remaining elements are evaluated in the caller's scope and
                    // passed as the argument list, and the same documentRoot object is embedded so
                    // nested pages resolve against it too.
                    form = Pair.make(
                            "set!",
                            Pair.make(
                                    "RESULT",
                                    Pair.make(
                                            Pair.make(
                                                    "string-append",
                                                    Pair.make(
                                                            "RESULT",
                                                            Pair.make(
                                                                    Pair.make(
                                                                            "call-page",
                                                                            Pair.make(
                                                                                    pageName,
                                                                                    Pair.make(
                                                                                            Pair.make(
                                                                                                    "list",
                                                                                                    append.append$V(new Object[]{lists.cdr(exprPair), LList.Empty})),
                                                                                            Pair.make(
                                                                                                    documentRoot,
                                                                                                    LList.Empty)))),
                                                                    LList.Empty))),
                                            LList.Empty)));
                } else {
                    // Any other list is an ordinary expression evaluated in place, e.g. (f x)
                    // becomes (set! RESULT (string-append RESULT (f x))).
                    form = Pair.make(
                            "set!",
                            Pair.make(
                                    "RESULT",
                                    Pair.make(
                                            Pair.make(
                                                    "string-append",
                                                    Pair.make(
                                                            "RESULT",
                                                            Pair.make(expr, LList.Empty))),
                                            LList.Empty)));
                }
            } else {
                form = Pair.make(
                        "set!",
                        Pair.make(
                                "RESULT",
                                Pair.make(
                                        Pair.make(
                                                "string-append",
                                                Pair.make(
                                                        "RESULT",
                                                        Pair.make(expr, LList.Empty))),
                                        LList.Empty)));
            }
            // Prepended here; the reverse at the end of the loop restores order.
            letBody = Pair.make(form, letBody);
            expressions = rest;
        }
    }

    public static
    FString
    callPage(FString filename, LList args, FString documentRoot) {
        // The page is read, built and evaluated again on every call.
        Object pageFunction = pageFileToFunction(filename, documentRoot);
        Procedure apply = (Procedure) Apply.apply;
        // Apply spreads args as the page procedure's parameters, so its length must fit the page's
        // (args ...) declaration; the result is cast to FString.
        Object result = apply.apply2(pageFunction, args);
        return (FString) result;
    }

    /**
     * Each binding is looked up in the current environment once, at class initialization, while
     * its value is read through getProcedure at each use.
     */
    static final Binding procedureType = Environment.getCurrent().getBinding("<procedure>");
    static final Binding evalBinding = Environment.getCurrent().getBinding("eval");
    static final Binding listType = Environment.getCurrent().getBinding("<list>");
    static final Binding cadrBinding = Environment.getCurrent().getBinding("cadr");
    static final Binding caarBinding = Environment.getCurrent().getBinding("caar");
    static final Binding cdarBinding = Environment.getCurrent().getBinding("cdar");
    static final Binding utilitiesType = Environment.getCurrent().getBinding("<kb7.wsm.Utilities>");
    static final Binding preProcessPageFileType = Environment.getCurrent().getBinding("<kb7.wsm.PreProcessPageFile>");
    static final Binding stringAppendBinding = Environment.getCurrent().getBinding("string-append");
    static final Binding readBinding = Environment.getCurrent().getBinding("read");
    static final Binding stringType = Environment.getCurrent().getBinding("<string>");
    public static final ModuleMethod pageFileToFunction;
    public static final ModuleMethod pageFileToLambdaExpression;
    public static final ModuleMethod pageFileToComponents;
    public static final ModuleMethod pageFileToList;
    public static final ModuleMethod readall;
    public static final ModuleMethod makePageLambdaExpression;
    public static final ModuleMethod callPage;

    static {
        // Each selector must match its case in apply1, apply2 or apply3; changing one without the
        // other sends calls to the wrong method or to the superclass.
        pageFileToFunction = new ModuleMethod($instance, 5, "page-file-to-function", 8194);
        pageFileToLambdaExpression = new ModuleMethod($instance, 4, "page-file-to-lambda-expression", 8194);
        pageFileToComponents = new ModuleMethod($instance, 3, "page-file-to-components", 8194);
        pageFileToList = new ModuleMethod($instance, 2, "page-file-to-list", 8194);
        readall = new ModuleMethod($instance, 1, "readall", 4097);
        makePageLambdaExpression = new ModuleMethod($instance, 7, "make-page-lambda-expression", 12291);
        callPage = new ModuleMethod($instance, 6, "call-page", 12291);
    }

    /**
     * One-argument calls; only readall (selector 1) is handled, and its argument must be an
     * InPort.
     */
    public Object apply1(ModuleMethod method, Object arg0) {
        switch (method.selector) {
            case 1: {
                InPort port;
                try {
                    port = (InPort) arg0;
                } catch (ClassCastException e) {
                    throw WrongType.make(e, "readall", 0);
                }
                return readall(port);
            }
            default:
                return super.apply1(method, arg0);
        }
    }

    /**
     * Two-argument calls; all four cases take two FStrings, filename then documentRoot, and a
     * wrong type is reported with the procedure name and argument index.
     */
    public Object apply2(ModuleMethod method, Object arg0, Object arg1) {
        switch (method.selector) {
            case 5: {
                FString filename;
                try {
                    filename = (FString) arg0;
                } catch (ClassCastException e) {
                    throw WrongType.make(e, "page-file-to-function", 0);
                }
                FString documentRoot;
                try {
                    documentRoot = (FString) arg1;
                } catch (ClassCastException e) {
                    throw WrongType.make(e, "page-file-to-function", 1);
                }
                return pageFileToFunction(filename, documentRoot);
            }
            case 4: {
                FString filename;
                try {
                    filename = (FString) arg0;
                } catch (ClassCastException e) {
                    throw WrongType.make(e, "page-file-to-lambda-expression", 0);
                }
                FString documentRoot;
                try {
                    documentRoot = (FString) arg1;
                } catch (ClassCastException e) {
                    throw WrongType.make(e, "page-file-to-lambda-expression", 1);
                }
                return pageFileToLambdaExpression(filename, documentRoot);
            }
            case 3: {
                FString filename;
                try {
                    filename = (FString) arg0;
                } catch (ClassCastException e) {
                    throw WrongType.make(e, "page-file-to-components", 0);
                }
                FString documentRoot;
                try {
                    documentRoot = (FString) arg1;
                } catch (ClassCastException e) {
                    throw WrongType.make(e, "page-file-to-components", 1);
                }
                return pageFileToComponents(filename, documentRoot);
            }
            case 2: {
                FString filename;
                try {
                    filename = (FString) arg0;
                } catch (ClassCastException e) {
                    throw WrongType.make(e, "page-file-to-list", 0);
                }
                FString documentRoot;
                try {
                    documentRoot = (FString) arg1;
                } catch (ClassCastException e) {
                    throw WrongType.make(e, "page-file-to-list", 1);
                }
                return pageFileToList(filename, documentRoot);
            }
            default:
                return super.apply2(method, arg0, arg1);
        }
    }

    /**
     * Three-argument calls for make-page-lambda-expression (selector 7) and call-page (selector
     * 6), each checking its arguments in order before calling the static method.
     */
    public Object apply3(ModuleMethod method, Object arg0, Object arg1, Object arg2) {
        switch (method.selector) {
            case 7: {
                LList args;
                try {
                    args = (LList) arg0;
                } catch (ClassCastException e) {
                    throw WrongType.make(e, "make-page-lambda-expression", 0);
                }
                LList exprs;
                try {
                    exprs = (LList) arg1;
                } catch (ClassCastException e) {
                    throw WrongType.make(e, "make-page-lambda-expression", 1);
                }
                FString documentRoot;
                try {
                    documentRoot = (FString) arg2;
                } catch (ClassCastException e) {
                    throw WrongType.make(e, "make-page-lambda-expression", 2);
                }
                return makePageLambdaExpression(args, exprs, documentRoot);
            }
            case 6: {
                FString filename;
                try {
                    filename = (FString) arg0;
                } catch (ClassCastException e) {
                    throw WrongType.make(e, "call-page", 0);
                }
                LList args;
                try {
                    args = (LList) arg1;
                } catch (ClassCastException e) {
                    throw WrongType.make(e, "call-page", 1);
                }
                FString documentRoot;
                try {
                    documentRoot = (FString) arg2;
                } catch (ClassCastException e) {
                    throw WrongType.make(e, "call-page", 2);
                }
                return callPage(filename, args, documentRoot);
            }
            default:
                return super.apply3(method, arg0, arg1, arg2);
        }
    }

    /**
     * Throws the given Throwable through an unchecked type parameter so checked exceptions pass
     * without wrapping; it never returns normally, and the return type only lets callers write
     * throw rethrow(ex).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
