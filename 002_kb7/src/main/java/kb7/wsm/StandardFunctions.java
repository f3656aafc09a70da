/*
 * Scheme-callable helpers that page files use for action links, form inputs and page calls.
 * wsm-action builds an action URL and, inside a session, passes it through the response's
 * encodeUrl; the input helpers read a Hashtable of form values keyed by name;
 * wsm-make-stateful-page-call packages a page, its state and its arguments into one list. Scheme
 * reaches them through ModuleMethod fields whose selectors apply1, apply2 and applyN dispatch, and
 * the static initializer requires the Log module before use.
 */
package kb7.wsm;

import gnu.expr.ModuleBody;
import gnu.expr.ModuleMethod;
import gnu.kawa.reflect.Invoke;
import gnu.lists.FString;
import gnu.lists.LList;
import gnu.lists.Pair;
import gnu.mapping.Binding;
import gnu.mapping.Environment;
import gnu.mapping.WrongType;

import java.util.Hashtable;

import kawa.standard.require;

/*
 * Functions which perform standard wsm actions for page files.
 */

public
class StandardFunctions extends ModuleBody {

    /**
     * The single instance the ModuleMethods are bound to.
     */
    static final StandardFunctions $instance = new StandardFunctions();

    static final FString getInputLogPrefix = new FString("Entered wsm-get-input, name=");
    static final FString actionSuffix = new FString(".action");
    static final FString actionLogPrefix = new FString("Entered wsm-action, action = ");

    public
    static
    FString wsmAction(String str) {
        Log.wsmLog$V(LList.list2(actionLogPrefix, str));
        // Appends the fixed suffix, e.g. "checkout" becomes "checkout.action".
        FString actionUrl = (FString) stringAppendBinding.getProcedure().apply2(str, actionSuffix);

        // Within a session the URL is encoded by the servlet response
        if (wsmSessionBinding.get() != Boolean.FALSE) {
            // Any value of wsm-session? other than Boolean.FALSE counts as a session; the response
            // is then got by evaluating the symbol wsm-response, which must be bound, its
            // encodeUrl method is called by reflection, and string-append copies the result into
            // an FString.
            Object response = evalBinding.getProcedure().apply1("wsm-response");
            Object encodedUrl = Invoke.invoke$V(new Object[]{response, "encodeUrl", actionUrl.toString()});
            return (FString) stringAppendBinding.getProcedure().apply1(encodedUrl);
        }
        return actionUrl;
    }

    public static FString wsmGetInput(Hashtable inputs, String name) {
        Log.wsmLog$V(LList.list2(getInputLogPrefix, name));

        // A value is either single or a list when the name was sent more than once; only the first
        // is kept, e.g. ("red" "blue") gives "red".
        Object value = inputs.get(name);
        if (value instanceof Pair) value = ((Pair) value).car; // the first of several values
        // A missing name yields the shared empty string instead of null; any other value is copied
        // into a new FString.
        return value == null ? emptyString : (FString) stringAppendBinding.getProcedure().apply1(value);
    }

    public
    static
    Hashtable wsmGetInputFile(Hashtable inputs, String name) {
        // Returns whatever is stored under the name, null when absent, and fails with
        // ClassCastException if that value is not a Hashtable.
        return (Hashtable) inputs.get(name);
    }

    public
    static
    Hashtable wsmGetInputs(Hashtable inputs, String prefix) {
        return Utilities.getInputs(inputs, prefix);
    }

// Generate the list (page state args) which will be used to call a page

    public
    static
    LList wsmMakeStatefulPageCall$V(FString filename, Object state, LList argsList) {
        // Example: "cart.pfn", state s and list (1 2) give ("cart.pfn" s (1 2)).
        return LList.list3(filename, state, argsList);
    }

    public Object apply1(ModuleMethod method, Object arg0) {
        switch (method.selector) {
            case 1: {
                String action;
                try {
                    // Any object is accepted and turned into its string form, so a symbol or
                    // number works as an action name.
                    action = arg0.toString();
                } catch (ClassCastException e) {
                    throw WrongType.make(e, "wsm-action", 0);
                }
                return wsmAction(action);
            }
            default:
                return super.apply1(method, arg0);
        }
    }

    public Object apply2(ModuleMethod method, Object arg0, Object arg1) {
        switch (method.selector) {
            // Selectors 2, 3 and 4 all take the input Hashtable first and a name or prefix second,
            // converted with toString.
            case 2: {
                Hashtable inputs;
                try {
                    inputs = (Hashtable) arg0;
                } catch (ClassCastException e) {
                    throw WrongType.make(e, "wsm-get-inputs", 0);
                }
                String prefix;
                try {
                    prefix = arg1.toString();
                } catch (ClassCastException e) {
                    throw WrongType.make(e, "wsm-get-inputs", 1);
                }
                return wsmGetInputs(inputs, prefix);
            }
            case 3: {
                Hashtable inputs;
                try {
                    inputs = (Hashtable) arg0;
                } catch (ClassCastException e) {
                    throw WrongType.make(e, "wsm-get-input-file", 0);
                }
                String name;
                try {
                    name = arg1.toString();
                } catch (ClassCastException e) {
                    throw WrongType.make(e, "wsm-get-input-file", 1);
                }
                return wsmGetInputFile(inputs, name);
            }
            case 4: {
                Hashtable inputs;
                try {
                    inputs = (Hashtable) arg0;
                } catch (ClassCastException e) {
                    throw WrongType.make(e, "wsm-get-input", 0);
                }
                String name;
                try {
                    name = arg1.toString();
                } catch (ClassCastException e) {
                    throw WrongType.make(e, "wsm-get-input", 1);
                }
                return wsmGetInput(inputs, name);
            }
            default:
                return super.apply2(method, arg0, arg1);
        }
    }

    public Object applyN(ModuleMethod method, Object[] args) {
        switch (method.selector) {
            case 5: {
                FString filename;
                try {
                    filename = (FString) args[0];
                } catch (ClassCastException e) {
                    throw WrongType.make(e, "wsm-make-stateful-page-call", 0);
                }
                // The first two arguments are filename and state; every argument from index 2 on
                // is collected into the list, so a call with only two arguments gives an empty
                // list.
                return wsmMakeStatefulPageCall$V(filename, args[1], LList.makeList(args, 2));
            }
            default:
                return super.applyN(method, args);
        }
    }

    static final Binding stringType = Environment.getCurrent().getBinding("<string>");
    static final Binding stringAppendBinding = Environment.getCurrent().getBinding("string-append");
    static final Binding listType = Environment.getCurrent().getBinding("<list>");
    static final Binding wsmSessionBinding = Environment.getCurrent().getBinding("wsm-session?");
    static final Binding utilitiesType = Environment.getCurrent().getBinding("<kb7.wsm.Utilities>");
    static final Binding evalBinding = Environment.getCurrent().getBinding("eval");
    static final Binding hashtableType = Environment.getCurrent().getBinding("<java.util.Hashtable>");
    static final FString emptyString = new FString("");

    public static final ModuleMethod wsmAction;
    public static final ModuleMethod wsmGetInput;
    public static final ModuleMethod wsmGetInputFile;
    public static final ModuleMethod wsmGetInputs;
    public static final ModuleMethod wsmMakeStatefulPageCall;

    static {
        // These selector numbers must stay in step with the cases in apply1, apply2 and applyN.
        wsmAction = new ModuleMethod($instance, 1, "wsm-action", 4097);
        wsmGetInput = new ModuleMethod($instance, 4, "wsm-get-input", 8194);
        wsmGetInputFile = new ModuleMethod($instance, 3, "wsm-get-input-file", 8194);
        wsmGetInputs = new ModuleMethod($instance, 2, "wsm-get-inputs", 8194);
        wsmMakeStatefulPageCall = new ModuleMethod($instance, 5, "wsm-make-stateful-page-call", -4094);
        // Looks up the kb7.wsm.Log module at class initialization, before any helper here logs
        // through it.
        require.find("kb7.wsm.Log");
    }

}
