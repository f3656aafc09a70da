/*
 * Serves one HTTP GET for a site whose pages and page flow are written in Scheme on the Kawa
 * runtime. handleGet wraps handleGet-1 and turns any Throwable into an HTML error page through
 * reportException. handleGet-1 finds the document root and site definition files and loads them.
 * It adds modules and request and response bindings to the interaction environment. It then either
 * evaluates call-page for an ordinary page, or, for a URI containing .action, asks wsm-next-page
 * for the next page, stores state and arguments in the session and redirects to a URL marked
 * REDIRECTED.
 */
package kb7.wsm;

import gnu.bytecode.Type;
import gnu.expr.Interpreter;
import gnu.expr.ModuleBody;
import gnu.expr.ModuleMethod;
import gnu.kawa.functions.IsEqual;
import gnu.kawa.reflect.Invoke;
import gnu.lists.FString;
import gnu.lists.LList;
import gnu.lists.Pair;
import gnu.lists.Sequence;
import gnu.mapping.Binding;
import gnu.mapping.Environment;
import gnu.mapping.Procedure;
import gnu.mapping.WrongType;
import gnu.math.IntNum;

import java.io.PrintWriter;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import kawa.lib.lists;
import kawa.lib.misc;
import kawa.standard.require;

import kb7.kawa.general.pregexp;
import kb7.mm3.general.Strings;

/**
 * A Kawa module body. The static methods hold the logic, and the ModuleMethod fields let Scheme
 * code call them by name, routed by selector through apply1, apply2 and applyN back to those
 * methods on the shared instance.
 */
public class Control extends ModuleBody {

    /**
     * The main routine here.
     */
    public static void handleGet
    (HttpServletRequest req,
     HttpServletResponse res,
     String initDocumentRoot,
     String initSitedefsName,
     String initLocalSitedefsName, // may be null
     Hashtable parameters) {
        // Logged before delegating, so the log shows entry even when handleGet-1 fails at once.
        Log.wsmLog$V(LList.list1(ENTERED_HANDLE_GET));
        // Every Throwable from the request is caught here and becomes an HTML error page instead
        // of propagating to the servlet container. That includes Errors and checked exceptions
        // that handleGet-1 rethrows unwrapped.
        try {
        handleGet$Mn1
                (req,
                        res,
                        initDocumentRoot,
                        initSitedefsName,
                        initLocalSitedefsName,
                        parameters);
        } catch (Throwable ex) {
            // If writing the error page itself fails, reportException rethrows, and that exception
            // leaves this method because it is raised inside the catch block.
            reportException(ex, res);
        }
    }

    /**
     * The error handling procedure.
     */
    public static void reportException
    (Throwable ex,
     HttpServletResponse res) {
        // Everything below can throw, for example IOException from getWriter; the catch at the end
        // passes it on unchanged through rethrow$.
        try {
            Log.wsmLog$V(LList.list1(CAUGHT_EXCEPTION_MESSAGE));

            // list2 makes the log entry the prefix followed by the exception object itself.
            Log.wsmLog$V(LList.list2(EXCEPTION_PREFIX, ex));

            // Set before getWriter, since the servlet API applies the content type's character
            // encoding only to a writer obtained afterwards.
            res.setContentType
                    ("text/html");

            PrintWriter writer = res.getWriter
                    ();

            // A WSMException supplies its own title through a reflective call to getErrorType;
            // every other Throwable gets the fixed title Error. For a NullPointerException the
            // first line written is therefore <HTML><HEAD><TITLE>Error</TITLE></HEAD>.
            Object title = ((ex instanceof WSMException) ? Invoke.invoke$V(new Object[]{ex, "getErrorType"})
                    : ERROR_TITLE);

            // string-append joins the three pieces into one string; the same title appears both in
            // the page head and, just below, as the H1 heading.
            writer.println( STRING_APPEND.getProcedure()
                            .apply3
                                    (HTML_HEAD_TITLE_START,
                                            title,
                                            TITLE_END_HEAD_END)
            );
            writer.println( STRING_APPEND.getProcedure()
                            .apply3
                                    (BODY_H1_START,
                                            title,
                                            H1_END)
            );
            // Only a WSMException shows its message on a line of its own above the stack trace;
            // for other exceptions the trace alone appears. Both are wrapped in PRE so the trace's
            // line breaks survive in the browser.
            if
                    (ex instanceof WSMException) {
                writer.println
                        (PRE_START);
                writer.println
                        (ex.getMessage
                                ());
                ex.printStackTrace
                        (writer);
                writer.println
                        (PRE_END);
            }
            else {
                writer.println
                        (PRE_START);
                ex.printStackTrace
                        (writer);
                writer.println
                        (PRE_END);
            }

            // Closes the body and document; apply1 with this single argument yields just that
            // string.
            writer.println
                    ( STRING_APPEND.getProcedure()
                            .apply1
                                    (BODY_HTML_END)
                    );
        } catch (Throwable undeclared) {
            // rethrow$ throws the original Throwable unwrapped, checked or not; the throw keyword
            // is only there for the compiler, as rethrow$ never returns normally.
            throw rethrow$(undeclared);
        }
    }

    /**
     * Loads the site definitions, then either renders the requested page or,
     * for an action request, redirects to the next page.
     */
    public static void handleGet$Mn1
    (HttpServletRequest req,
     HttpServletResponse res,
     String initDocumentRoot,
     String initSitedefsName,
     String initLocalSitedefsName, // may be null
     Hashtable parameters) {
        // Checked exceptions from sendRedirect, getWriter and the Scheme calls are passed on by
        // rethrow$ at the end, so handleGet receives the original exception type.
        try {
            FString documentRoot;

            FString sitedefsName;

            FString localSitedefsName;

            FString pageName;

            boolean hasParameters;

            // result is set only by the three page-rendering branches and read only when
            // redirected is FALSE, which those same branches set; the action branch leaves it null
            // and sets redirected to TRUE.
            FString result;

            boolean hasAction;

            Object redirected;

            boolean hasSession;

            HttpSession session;

            Log.wsmLog$V(LList.list1(ENTERED_HANDLE_GET_1));

            Log.wsmLog$V(LList.list2(INIT_DOCUMENT_ROOT_LABEL, initDocumentRoot));

            Log.wsmLog$V(LList.list2(INIT_SITEDEFS_NAME_LABEL, initSitedefsName));

            Log.wsmLog$V(LList.list2(INIT_LOCAL_SITEDEFS_NAME_LABEL, initLocalSitedefsName));

            // Init parameters win over derived defaults: the document root falls back to the
            // container's real path for /, and the sitedefs name to sitedefs.scm inside that root.
            // The local sitedefs file has no default.
            documentRoot
                    = getDocumentRoot
                    (req,
                            initDocumentRoot);

            sitedefsName
                    = getSitedefsName
                    (documentRoot,
                            initSitedefsName);

            localSitedefsName
                    = getLocalSitedefsName
                    (initLocalSitedefsName);

            // string-append with one argument yields an FString copy of the URI. Here it is used
            // only to test for an action; the non-action branch replaces it with a file path.
            pageName = (FString)STRING_APPEND.getProcedure()
                    .apply1
                            (req.getRequestURI
                                    ());

            // pregexp-match returns #f when nothing matches, so any other value means an action.
            // The pattern has no end anchor, so any URI containing .action, such as
            // /shop/checkout.action, counts.
            hasAction = (pregexp.pregexp$Mnmatch.getProcedure()
                    .apply2
                            (ACTION_PATTERN,
                                    pageName) != Boolean.FALSE);

            // Module additions, the request and response bindings and every eval below use this
            // environment; it is held as Object and cast to Environment where a Java method needs
            // it.
            Object version_specific_env = misc.interactionEnvironment
                    ();

            Log.wsmLog$V(LList.list2(DOCUMENT_ROOT_LABEL, documentRoot));
            Log.wsmLog$V(LList.list2(SITEDEFS_NAME_LABEL, sitedefsName));
            Log.wsmLog$V(LList.list2(LOCAL_SITEDEFS_NAME_LABEL, localSitedefsName));

            Log.wsmLog$V(LList.list1(BEFORE_LOADING_SITEDEFS));

            // The main sitedefs are loaded first and the local file after, so the local file's
            // definitions are evaluated later and can replace those of the same name.
            LOAD.getProcedure()
                    .apply1
                            (sitedefsName);

            Log.wsmLog$V(LList.list1(AFTER_LOADING_SITEDEFS));

            // Local sitedefs are optional
            if (localSitedefsName != null) {
                Log.wsmLog$V(LList.list1(BEFORE_LOADING_LOCAL_SITEDEFS));

                LOAD.getProcedure()
                        .apply1
                                (localSitedefsName);

                Log.wsmLog$V(LList.list1(AFTER_LOADING_LOCAL_SITEDEFS));
            }

            // The sitedefs file is read a second time, now only for its (require <type>) forms, so
            // those modules are also visible where call-page and wsm-next-page are evaluated.
            loadModuleExports
                    ((Environment)version_specific_env,
                            sitedefsName);

            // Added on every request after the sitedefs' own modules, so pages can use these two
            // modules whatever the sitedefs require.
            Environments.environmentAddModule$Ex
                    ((Environment)version_specific_env,
                            (Type)PAGE_FILE_TO_FUNCTION_TYPE.get());

            Environments.environmentAddModule$Ex
                    ((Environment)version_specific_env,
                            (Type)STANDARD_FUNCTIONS_TYPE.get());

            // Pages can refer to wsm-request and wsm-response to reach the servlet request and
            // response of the current call.
            Environments.environmentAddBinding$Ex
                    ((Environment)version_specific_env,
                            "wsm-request",
                            req);

            Environments.environmentAddBinding$Ex
                    ((Environment)version_specific_env,
                            "wsm-response",
                            res);

            // An empty table selects the no-argument page call below; the table is neither copied
            // nor changed here.
            hasParameters = !parameters.isEmpty
                            ();
            // wsm-session? is read at request time, after the sitedefs have loaded; any value
            // other than #f turns sessions on.
            hasSession = WSM_SESSION_P.get() != Boolean.FALSE;

            // Cleared so each branch below decides them; the final write depends on redirected
            // being exactly FALSE.
            result = null ;
            redirected = null ;
            session = null ;

            // getSession(true) creates a session when the client has none. When wsm-session? is
            // #f, session stays null, so the REDIRECTED case and the action case, which both read
            // the session, need sessions enabled.
            if (hasSession)
                session
                        = req.getSession
                        (true);

            Log.wsmLog$V(LList.list2(HAS_SESSION_LABEL, (hasSession ? Boolean.TRUE : Boolean.FALSE)));
            Log.wsmLog$V(LList.list2(SESSION_LABEL, session));
            // There are four cases. Case 1 has no action and no parameters. Case 2 has no action
            // but ordinary parameters. Case 3 has no action and carries REDIRECTED. Case 4 is an
            // action, which redirects rather than rendering.
            if
                    (hasAction == false) {
                // The page path resolves against the document root; the action branch never needs
                // it.
                pageName
                        = getPageName
                        (req,
                                documentRoot);
                if
                        (hasParameters == false) {
                    Log.wsmLog$V(LList.list2(CASE_1_CALL_LABEL, pageName));

                    // Builds and evaluates (call-page page-path () document-root) in the
                    // environment. The call must return an FString, or the cast throws, because
                    // that string becomes the page body.
                    result
                            = (FString)EVAL.getProcedure().apply2
                            (Pair.make
                                            ("call-page",
                                                    Pair.make
                                                            (pageName,
                                                                    Pair.make
                                                                            (LList.Empty,
                                                                                    Pair.make
                                                                                            (documentRoot,
                                                                                                    LList.Empty)))),
                                    version_specific_env);
                    Log.wsmLog$V(LList.list1(CALLED_THE_PAGE));
                    redirected
                            = Boolean.FALSE;
                }
                else
                if
                        (parameters.get
                                ("REDIRECTED") != null) {
                    Object arguments
                            = session.getValue
                            ("arguments");
                    Log.wsmLog$V(LList.list2(CASE_3_CALL_LABEL, pageName));

                    // The stored arguments are wrapped in (quote ...) so eval passes the list
                    // itself instead of evaluating it as a call. With stored args (42 "x") the
                    // form is (call-page path (quote (42 "x")) root).
                    result
                            = (FString)EVAL.getProcedure().apply2
                            (Pair.make
                                            ("call-page",
                                                    Pair.make
                                                            (pageName,
                                                                    Pair.make
                                                                            (Pair.make
                                                                                            ("quote",
                                                                                                    Pair.make
                                                                                                            (arguments,
                                                                                                                    LList.Empty)),
                                                                                    Pair.make
                                                                                            (documentRoot,
                                                                                                    LList.Empty)))),
                                    version_specific_env);
                    redirected
                            = Boolean.FALSE;
                }
                else {
                    Log.wsmLog$V(LList.list2(CASE_2_CALL_LABEL, pageName));

                    // (list parameters) evaluates to a one-element list holding the parameter
                    // table, so the page receives the whole table as its single argument.
                    result
                            = (FString)EVAL.getProcedure().apply2
                            (Pair.make
                                            ("call-page",
                                                    Pair.make
                                                            (pageName,
                                                                    Pair.make
                                                                            (Pair.make
                                                                                            ("list",
                                                                                                    Pair.make
                                                                                                            (parameters,
                                                                                                                    LList.Empty)),
                                                                                    Pair.make
                                                                                            (documentRoot,
                                                                                                    LList.Empty)))),
                                    version_specific_env);
                    redirected
                            = Boolean.FALSE;
                }
            }
            else {
                // getValue returns null when nothing is stored under state, as when this session
                // has not yet passed through an action; that null is passed to wsm-next-page as
                // is.
                Object state
                        = session.getValue
                        ("state");
                Log.wsmLog$V(LList.list1(CASE_4));
                Log.wsmLog$V(LList.list2(STATE_LABEL, state));

                {
                    // For /shop/checkout.action this yields the symbol checkout, which names the
                    // transition taken from the current state.
                    String action = getAction
                            (req);
                    Log.wsmLog$V(LList.list2(ACTION_LABEL, action));

                    {
                        // Evaluating the name wsm-next-page fetches the procedure the sitedefs
                        // define, which is then called with state, action and the parameter table.
                        // It must return a list of at least three items: next page URL, next state
                        // and argument list.
                        LList nextPageStateAndArgs
                                = (LList)((Procedure)EVAL.getProcedure()
                                .apply2
                                        ("wsm-next-page",
                                                version_specific_env))
                                .apply3
                                        (state,
                                                action,
                                                parameters);

                        FString nextPage;

                        Object nextState;

                        LList args;

                        // The next page must be an FString and the arguments a list, or the casts
                        // throw ClassCastException, which handleGet then reports as an error page.
                        nextPage
                                = (FString)lists.car((Pair)nextPageStateAndArgs);
                        Log.wsmLog$V(LList.list2(NEXT_PAGE_LABEL, nextPage));

                        nextState
                                = CADR
                                .getProcedure()
                                .apply1
                                        (nextPageStateAndArgs);
                        Log.wsmLog$V(LList.list2(NEXT_STATE_LABEL, nextState));

                        args
                                = (LList)CADDR
                                .getProcedure()
                                .apply1
                                        (nextPageStateAndArgs);

                        {
                            // With next page /shop/done.html the URL becomes
                            // /shop/done.html?REDIRECTED=true; that parameter routes the follow-up
                            // request into case 3.
                            String newUrl
                                    = STRING_APPEND.getProcedure()
                                    .apply2
                                            (nextPage,
                                                    REDIRECTED_SUFFIX).toString
                                            ();
                            Log.wsmLog$V(LList.list2(NEW_URL_LABEL, newUrl));

                            {
                                String newEncodedUrl
                                        = Utilities.encodeUrl
                                        (res,
                                                newUrl);
                                Log.wsmLog$V(LList.list2(NEW_ENCODED_URL_LABEL, newEncodedUrl));

                                Log.wsmLog$V(LList.list2(ARGS_LABEL, args));

                                // State and arguments are stored before the redirect is sent, so
                                // they are in the session when the follow-up request reads them in
                                // case 3 or a later case 4.
                                session.putValue
                                        ("state",
                                                nextState);
                                session.putValue
                                        ("arguments",
                                                args);
                                res.sendRedirect
                                        (newEncodedUrl);
                            }
                            // TRUE skips the body writing below; the redirect is the whole
                            // response.
                            redirected
                                    = Boolean.TRUE;
                        }
                    }
                }
            }
            Log.wsmLog$V(LList.list1(FINISHED_LABEL));
            // Only the three page-rendering cases reach here with FALSE, and each of them set
            // result, so result is non-null inside this block.
            if
                    (redirected == Boolean.FALSE) {
                res.setContentType
                        ("text/html");

                Log.wsmLog$V(LList.list1(ABOUT_TO_EXPAND_SSIS));

                {
                    PrintWriter out
                            = res.getWriter
                            ();
                    Log.wsmLog$V(LList.list1(EXPANDED_SSIS));
                    // The page text goes out through FastIncludes.doIncludes together with the
                    // document root, which the log messages describe as expanding SSIs. Flush then
                    // pushes the buffered output to the client.
                    FastIncludes.doIncludes
                            (result.toString(),
                                    documentRoot.toString(),
                                    out);
                    out.flush
                            ();
                }
            }
        } catch (Throwable undeclared) {
            // Same unwrapped rethrow as in reportException, so handleGet's catch receives the
            // original exception.
            throw rethrow$(undeclared);
        }
    }

    /**
     * When an InitVariable is missing, use this default by gathering the real web server path.
     */
    public static FString getDocumentRoot
    (HttpServletRequest req, String initParam) {

        // Either way string-append copies the path into a new FString. Without an init parameter,
        // getRealPath gives the file-system path the container maps to the web root /.
        if (initParam != null)
            return(FString) STRING_APPEND
                    .getProcedure()
                    .apply1
                            (initParam);
        else
            return(FString) STRING_APPEND
                    .getProcedure()
                    .apply1
                            (req.getRealPath
                                    ("/"));
    }

    /**
     * When an InitVariable is missing, default to sitedefs.scm in the document root.
     */
    public static FString getSitedefsName
    (FString documentRoot, String initParam) {

        // With root /var/www and no init parameter, the name comes from joinDirToFile("/var/www",
        // "sitedefs.scm"). A given init parameter is used as is, not joined to the root.
        if (initParam == null)

            return (FString) STRING_APPEND
                    .getProcedure()
                    .apply1
                            (Utilities.joinDirToFile
                                    (documentRoot.toString(),
                                            "sitedefs.scm"));
        else

            return (FString) STRING_APPEND
                    .getProcedure()
                    .apply1
                            (initParam);
    }

    /**
     * The InitVariable may validly be missing, so return null then.
     */
    public static FString getLocalSitedefsName
    (String initParam) {

        // null here is what makes handleGet-1 skip the second load.
        if (initParam == null)

            return null ;
        else

            return (FString) STRING_APPEND
                    .getProcedure()
                    .apply1
                            (initParam);
    }

    /**
     * Return the path of the page file for the requested URI within the document root.
     */
    public static FString getPageName
    (HttpServletRequest req, FString documentRoot) {

        // getRequestURI includes any servlet context path. After replaceFileSeparator adapts it,
        // it is joined under the document root as the page file's path.
        String pageName
                = req.getRequestURI
                ();

        pageName
                = Utilities.replaceFileSeparator
                (pageName);

        return (FString) STRING_APPEND.getProcedure()
                .apply1
                        (Utilities.joinDirToFile
                                (documentRoot.toString(),
                                        pageName));
    }

    /**
     * Returns the last segment of the request URI, without its .action suffix, as a symbol.
     */
    public static String getAction
    (HttpServletRequest req) {

        // Works backwards: reversing puts the .action suffix first. For /shop/checkout.action the
        // reversed text is noitca.tuokcehc/pohs/; dropping noitca. leaves tuokcehc/pohs/. Taking
        // up to the slash leaves tuokcehc, and reversing again gives checkout.
        FString reversed = Strings.stringReverse
                ((FString) STRING_APPEND
                        .getProcedure()
                        .apply1
                                (req.getRequestURI
                                        ()));

        FString drop_result = Strings.drop(
                reversed,
                REVERSED_ACTION_SUFFIX);

        FString take_result;

        // A URI with no slash left keeps the whole remainder, so checkout.action alone still
        // yields checkout.
        if (Strings.stringContains(drop_result,
                SLASH)) {
            take_result = Strings.take(
                    drop_result,
                    SLASH);
        }
        else {
            take_result = drop_result ;
        }

        return misc.string$To$Symbol
                (Strings.stringReverse
                        (take_result));
    }

    /**
     * Reads the given file and adds each module it requires to the environment.
     */
    public static void loadModuleExports
    (Environment version_specific_env, FString filename) {

        // The frame carries the environment into lambda$Fn1, because with-input-from-file calls
        // its thunk with no arguments; the field must be set before that call.
        Control$frame frame = new Control$frame();

        frame.environment
                = version_specific_env;

        // While the thunk runs, the file is the current input port, so a read without arguments
        // inside it takes forms from the file; the previous port is restored afterwards.
        WITH_INPUT_FROM_FILE.getProcedure()
                .apply2
                        (filename,
                                frame.lambda$Fn1);
    }

    /**
     * Reads expressions from the current input and, for each (require symbol),
     * adds that module to the environment.
     */
    public static void readAndLoadModules
    (Environment version_specific_env) {

        // Reads the next top-level form from the current input port. The recursion at the end
        // continues until read returns the end-of-file object, using one Java call level per form.
        Object expr = READ
                .getProcedure()
                .apply0 ();

        if (expr != Sequence.eofValue) {
            // Only two-item forms whose head equals require and whose second item is a symbol
            // count. (require <kb7.wsm.Utilities>) is added, while (define x 1) has three items
            // and (require "lib") fails the symbol test; atoms are skipped too.
            if (lists.isList(expr)) {
                if (IntNum.make(lists.length((LList) expr)) == TWO) {
                    if (IsEqual.apply(lists.car((Pair) expr), "require")
                            && misc.isSymbol
                            (CADR
                                    .getProcedure()
                                    .apply1
                                            (expr))) {
                        // The symbol is evaluated, with no environment argument passed to eval,
                        // and must produce a Type such as the class a <kb7.wsm.Utilities> name
                        // denotes; anything else fails the cast.
                        Environments.environmentAddModule$Ex
                                (version_specific_env,
                                        (Type)EVAL.getProcedure()
                                                .apply1
                                                        (CADR
                                                                .getProcedure()
                                                                .apply1
                                                                        (expr)));
                    }
                }
            }

            // Every form, matching or not, leads to the next read, so forms after a skipped one
            // are still examined.
            readAndLoadModules
                    (version_specific_env);
        }
    }

    /**
     * Compared against a form's length so only two-item forms are examined further.
     */
    static final IntNum TWO = IntNum.make(2);
    /**
     * The single instance every ModuleMethod below is bound to; Scheme calls run apply1, apply2 or
     * applyN on it, which dispatch by selector.
     */
    static final Control $instance = new Control();
    /**
     * These are Scheme-callable wrappers for the static methods. Each selector given in the static
     * block matches a case label in apply1 (2 to 4), apply2 (5 to 9) or applyN (10 and 11).
     */
    public static final ModuleMethod handleGet, reportException,
            handleGet$Mn1, getDocumentRoot, getSitedefsName, getLocalSitedefsName,
            getPageName, getAction, loadModuleExports, readAndLoadModules;
    /**
     * Bindings are looked up once, when the class initializes, in the then-current environment.
     * get and getProcedure read their values at each use, so they see definitions made later under
     * those names.
     */
    static final Binding VOID_TYPE;
    static final Binding WSM_EXCEPTION_TYPE;
    static final Binding STRING_APPEND;
    static final Binding LOAD;
    static final Binding PAGE_FILE_TO_FUNCTION_TYPE;
    static final Binding STANDARD_FUNCTIONS_TYPE;
    static final Binding WSM_SESSION_P;
    static final Binding EVAL;
    static final Binding CADR;
    static final Binding CADDR;
    static final Binding UTILITIES_TYPE;
    static final Binding FAST_INCLUDES_TYPE;
    static final Binding STRING_TYPE;
    static final Binding FILE_TYPE;
    static final Binding SYMBOL_TYPE;
    static final Binding WITH_INPUT_FROM_FILE;
    static final Binding READ;

    static {
        // The selector numbers must stay in step with the switch cases below; a mismatch would
        // send a call to the wrong method or to the ModuleBody default.
        handleGet = new ModuleMethod($instance, 11, "handle-get", 24582);
        reportException = new ModuleMethod($instance, 9, "report-exception", 8194);
        handleGet$Mn1 = new ModuleMethod($instance, 10, "handle-get-1", 24582);
        getDocumentRoot = new ModuleMethod($instance, 8, "get-document-root", 8194);
        getSitedefsName = new ModuleMethod($instance, 7, "get-sitedefs-name", 8194);
        getLocalSitedefsName = new ModuleMethod($instance, 4, "get-local-sitedefs-name", 4097);
        getPageName = new ModuleMethod($instance, 6, "get-page-name", 8194);
        getAction = new ModuleMethod($instance, 3, "get-action", 4097);
        loadModuleExports = new ModuleMethod($instance, 5, "load-module-exports", 8194);
        readAndLoadModules = new ModuleMethod($instance, 2, "read-and-load-modules", 4097);

        // The environment current at class initialization supplies every binding below.
        Environment environment = Environment.getCurrent();

        FILE_TYPE
                = environment.getBinding
                ("<java.io.File>");

        STRING_TYPE
                = environment.getBinding
                ("<string>");

        WSM_EXCEPTION_TYPE
                = environment.getBinding
                ("<kb7.wsm.WSMException>");

        STANDARD_FUNCTIONS_TYPE
                = environment.getBinding
                ("<kb7.wsm.StandardFunctions>");

        STRING_APPEND
                = environment.getBinding
                ("string-append");

        READ
                = environment.getBinding
                ("read");

        CADR
                = environment.getBinding
                ("cadr");

        WSM_SESSION_P
                = environment.getBinding
                ("wsm-session?");

        CADDR
                = environment.getBinding
                ("caddr");

        UTILITIES_TYPE
                = environment.getBinding
                ("<kb7.wsm.Utilities>");

        SYMBOL_TYPE
                = environment.getBinding
                ("<symbol>");

        FAST_INCLUDES_TYPE
                = environment.getBinding
                ("<kb7.wsm.FastIncludes>");

        WITH_INPUT_FROM_FILE
                = environment.getBinding
                ("with-input-from-file");

        PAGE_FILE_TO_FUNCTION_TYPE
                = environment.getBinding
                ("<kb7.wsm.PageFileToFunction>");

        LOAD
                = environment.getBinding
                ("load");

        VOID_TYPE
                = environment.getBinding
                ("<void>");

        EVAL
                = environment.getBinding
                ("eval");

        // At class initialization, looks up the modules this class uses: Strings, pregexp,
        // PageFileToFunction, Environments and Log.
        require.find
                ("kb7.mm3.general.Strings");

        require.find
                ("kb7.kawa.general.pregexp");

        require.find
                ("kb7.wsm.PageFileToFunction");

        require.find
                ("kb7.wsm.Environments");

        require.find
                ("kb7.wsm.Log");
    }

    /**
     * Dispatches one-argument calls from Scheme. Each case casts its argument and, on
     * ClassCastException, throws WrongType naming the procedure and the argument position, counted
     * from 0 here.
     */
    public Object apply1
            (ModuleMethod method, Object arg1) {
        switch(method.selector
                ) {
            case 2 : {
                Environment environment ;

                try {
                    environment = (Environment)arg1;
                } catch (ClassCastException e) {
                    throw WrongType.make(e, "read-and-load-modules", 0);
                }
                readAndLoadModules
                        (environment);

                // Methods with void results return Kawa's void object so Scheme callers still
                // receive a value.
                return Interpreter.voidObject;
            }
            case 3 : {
                HttpServletRequest request ;

                try {
                    request = (HttpServletRequest)arg1;
                } catch (ClassCastException e) {
                    throw WrongType.make(e, "get-action", 0);
                }
                return(getAction
                        (request));
            }
            case 4 : {
                String initParam ;

                try {
                    initParam = (String)arg1;
                } catch (ClassCastException e) {
                    throw WrongType.make(e, "get-local-sitedefs-name", 0);
                }
                return(getLocalSitedefsName
                        (initParam));
            }
            // Selectors not handled here go to ModuleBody's own apply1.
            default :
                return super.apply1
                        (method,
                                arg1);
        }
    }

    /**
     * Two-argument dispatch with the same cast-and-report pattern; positions 0 and 1 say which
     * value had the wrong type.
     */
    public Object apply2
            (ModuleMethod method, Object arg1, Object arg2) {
        switch(method.selector
                ) {
            case 5 : {
                Environment environment ;

                try {
                    environment = (Environment)arg1;
                } catch (ClassCastException e) {
                    throw WrongType.make(e, "load-module-exports", 0);
                }

                FString filename ;

                try {
                    filename = (FString)arg2;
                } catch (ClassCastException e) {
                    throw WrongType.make(e, "load-module-exports", 1);
                }

                loadModuleExports
                        (environment,
                                filename);

                return Interpreter.voidObject;
            }
            case 6 : {
                HttpServletRequest request ;

                try {
                    request = (HttpServletRequest)arg1;
                } catch (ClassCastException e) {
                    throw WrongType.make(e, "get-page-name", 0);
                }

                FString documentRoot ;

                try {
                    documentRoot = (FString)arg2;
                } catch (ClassCastException e) {
                    throw WrongType.make(e, "get-page-name", 1);
                }

                return(getPageName
                        (request,
                                documentRoot));
            }
            case 7 : {
                FString documentRoot ;

                try {
                    documentRoot = (FString)arg1;
                } catch (ClassCastException e) {
                    throw WrongType.make(e, "get-sitedefs-name", 0);
                }

                String initParam ;

                try {
                    initParam = (String)arg2;
                } catch (ClassCastException e) {
                    throw WrongType.make(e, "get-sitedefs-name", 1);
                }

                return(getSitedefsName
                        (documentRoot,
                                initParam));
            }
            case 8 : {
                HttpServletRequest request ;

                try {
                    request = (HttpServletRequest)arg1;
                } catch (ClassCastException e) {
                    throw WrongType.make(e, "get-document-root", 0);
                }

                String initParam ;

                try {
                    initParam = (String)arg2;
                } catch (ClassCastException e) {
                    throw WrongType.make(e, "get-document-root", 1);
                }

                return(getDocumentRoot
                        (request,
                                initParam));
            }
            case 9 : {
                Throwable ex ;

                try {
                    ex = (Throwable)arg1;
                } catch (ClassCastException e) {
                    throw WrongType.make(e, "report-exception", 0);
                }

                HttpServletResponse response ;

                try {
                    response = (HttpServletResponse)arg2;
                } catch (ClassCastException e) {
                    throw WrongType.make(e, "report-exception", 1);
                }

                reportException
                        (ex,
                                response);

                return Interpreter.voidObject;
            }
            default :
                return super.apply2
                        (method,
                                arg1,
                                arg2);
        }
    }

    /**
     * Six-argument calls arrive as an array; handle-get and handle-get-1 take their arguments in
     * the same order as their Java methods.
     */
    public Object applyN
            (ModuleMethod method, Object[] args) {
        switch(method.selector
                ) {
            case 10 : {
                HttpServletRequest request ;
                try {
                    request = (HttpServletRequest)args[0 ];
                } catch (ClassCastException e) {
                    throw WrongType.make(e, "handle-get-1", 0);
                }

                HttpServletResponse response ;
                try {
                    response = (HttpServletResponse)args[1 ];
                } catch (ClassCastException e) {
                    throw WrongType.make(e, "handle-get-1", 1);
                }

                String initDocumentRoot ;
                try {
                    initDocumentRoot = (String)args[2 ];
                } catch (ClassCastException e) {
                    throw WrongType.make(e, "handle-get-1", 2);
                }

                String initSitedefsName ;
                try {
                    initSitedefsName = (String)args[3 ];
                } catch (ClassCastException e) {
                    throw WrongType.make(e, "handle-get-1", 3);
                }

                String initLocalSitedefsName ;
                try {
                    initLocalSitedefsName = (String)args[4 ];
                } catch (ClassCastException e) {
                    throw WrongType.make(e, "handle-get-1", 4);
                }

                Hashtable parameters ;
                try {
                    parameters = (Hashtable)args[5 ];
                } catch (ClassCastException e) {
                    throw WrongType.make(e, "handle-get-1", 5);
                }

                handleGet$Mn1
                        (request,
                                response,
                                initDocumentRoot,
                                initSitedefsName,
                                initLocalSitedefsName,
                                parameters);

                return Interpreter.voidObject;
            }
            // Calling handle-get from Scheme gives the error page behaviour, while handle-get-1
            // lets exceptions reach the caller.
            case 11 : {
                HttpServletRequest request ;
                try {
                    request = (HttpServletRequest)args[0 ];
                } catch (ClassCastException e) {
                    throw WrongType.make(e, "handle-get", 0);
                }

                HttpServletResponse response ;
                try {
                    response = (HttpServletResponse)args[1 ];
                } catch (ClassCastException e) {
                    throw WrongType.make(e, "handle-get", 1);
                }

                String initDocumentRoot ;
                try {
                    initDocumentRoot = (String)args[2 ];
                } catch (ClassCastException e) {
                    throw WrongType.make(e, "handle-get", 2);
                }

                String initSitedefsName ;
                try {
                    initSitedefsName = (String)args[3 ];
                } catch (ClassCastException e) {
                    throw WrongType.make(e, "handle-get", 3);
                }

                String initLocalSitedefsName ;
                try {
                    initLocalSitedefsName = (String)args[4 ];
                } catch (ClassCastException e) {
                    throw WrongType.make(e, "handle-get", 4);
                }

                Hashtable parameters ;
                try {
                    parameters = (Hashtable)args[5 ];
                } catch (ClassCastException e) {
                    throw WrongType.make(e, "handle-get", 5);
                }

                handleGet
                        (request,
                                response,
                                initDocumentRoot,
                                initSitedefsName,
                                initLocalSitedefsName,
                                parameters);

                return Interpreter.voidObject;
            }
            default:
                return super.applyN(method,
                        args);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable e) throws T {
        // The cast to T is unchecked and erased at run time, so the original Throwable is thrown
        // as is while the compiler treats the call as throwing nothing checked.
        throw (T) e; }


    /**
     * Log messages and HTML fragments, kept as FString constants for string-append and the log.
     */
    static final FString ENTERED_HANDLE_GET = new FString("Entered handle-get") ;
    static final FString CAUGHT_EXCEPTION_MESSAGE = new FString("Caught exception") ;
    static final FString EXCEPTION_PREFIX = new FString("Exception ") ;
    static final FString ERROR_TITLE = new FString("Error") ;
    static final FString HTML_HEAD_TITLE_START = new FString("<HTML><HEAD><TITLE>") ;
    static final FString TITLE_END_HEAD_END = new FString("</TITLE></HEAD>") ;
    static final FString BODY_H1_START = new FString("<BODY BGCOLOR=\"white\"><H1>") ;
    static final FString H1_END = new FString("</H1>") ;
    static final FString PRE_START = new FString("<PRE>") ;
    static final FString PRE_END = new FString("</PRE>") ;
    static final FString BODY_HTML_END = new FString("</BODY></HTML>") ;
    static final FString ENTERED_HANDLE_GET_1 = new FString("Entered handle-get-1") ;
    static final FString INIT_DOCUMENT_ROOT_LABEL = new FString("init-document-root ") ;
    static final FString INIT_SITEDEFS_NAME_LABEL = new FString("init-sitedefs-name ") ;
    static final FString INIT_LOCAL_SITEDEFS_NAME_LABEL = new FString("init-local-sitedefs-name ") ;
    /**
     * Used with pregexp-match in handleGet-1 to decide whether a request is an action.
     */
    static final FString ACTION_PATTERN = new FString(".*\\.action") ;
    static final FString DOCUMENT_ROOT_LABEL = new FString("document root ") ;
    static final FString SITEDEFS_NAME_LABEL = new FString("sitedefs name ") ;
    static final FString LOCAL_SITEDEFS_NAME_LABEL = new FString("local-sitedefs name ") ;
    static final FString BEFORE_LOADING_SITEDEFS = new FString("Before loading sitedefs") ;
    static final FString AFTER_LOADING_SITEDEFS = new FString("After loading sitedefs") ;
    static final FString BEFORE_LOADING_LOCAL_SITEDEFS = new FString("Before loading local-sitedefs") ;
    static final FString AFTER_LOADING_LOCAL_SITEDEFS = new FString("After loading local-sitedefs") ;
    static final FString HAS_SESSION_LABEL = new FString("has-session ") ;
    static final FString SESSION_LABEL = new FString("session ") ;
    static final FString CASE_1_CALL_LABEL = new FString("Case 1 - about to call ") ;
    static final FString CALLED_THE_PAGE = new FString("Called the page") ;
    static final FString CASE_2_CALL_LABEL = new FString("Case 2 - about to call ") ;
    static final FString CASE_3_CALL_LABEL = new FString("Case 3 - about to call ") ;
    static final FString CASE_4 = new FString("Case 4") ;
    static final FString STATE_LABEL = new FString("state ") ;
    static final FString ACTION_LABEL = new FString("action ") ;
    static final FString NEXT_PAGE_LABEL = new FString("next-page ") ;
    static final FString NEXT_STATE_LABEL = new FString("next-state ") ;
    /**
     * Appended to the next page's URL in case 4; its REDIRECTED key is what case 3 looks for in
     * the parameter table.
     */
    static final FString REDIRECTED_SUFFIX = new FString("?REDIRECTED=true") ;
    static final FString NEW_URL_LABEL = new FString("new-url ") ;
    static final FString NEW_ENCODED_URL_LABEL = new FString("new-encoded-url ") ;
    static final FString ARGS_LABEL = new FString("args ") ;
    static final FString FINISHED_LABEL = new FString("Finished, ready to write if not redirected") ;
    static final FString ABOUT_TO_EXPAND_SSIS = new FString("About to expand SSIs") ;
    static final FString EXPANDED_SSIS = new FString("Expanded SSIs") ;
    /**
     * .action reversed, so getAction can strip the suffix from the front of the reversed URI.
     */
    static final FString REVERSED_ACTION_SUFFIX = new FString("noitca.") ;
    /**
     * In the reversed URI, the first slash ends the last path segment, which getAction keeps.
     */
    static final FString SLASH = new FString("/") ;


}
