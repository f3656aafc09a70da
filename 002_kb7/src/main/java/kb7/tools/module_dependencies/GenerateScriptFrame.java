/*
 * Holds the state of one generate-script run. ModuleDependencies.generateScript fills in
 * classname, toFile and script, then hands writeTrailer to with-output-to-file, which calls it
 * through apply0. writeTrailerBody applies format to REM_FORMAT with classname and toFile, then
 * displays script and a newline on the current output port.
 */
package kb7.tools.module_dependencies;

import gnu.expr.Interpreter;
import gnu.expr.ModuleBody;
import gnu.expr.ModuleMethod;
import gnu.kawa.functions.Format;
import gnu.lists.FString;
import gnu.mapping.Procedure;

import kawa.lib.ports;
import kawa.standard.Scheme;

public class GenerateScriptFrame extends ModuleBody {
    Object script;
    FString toFile;
    String classname;
    /**
     * A zero-argument procedure whose selector 1 must match the case in apply0.
     */
    final ModuleMethod writeTrailer = new ModuleMethod(this, 1, (Object)null, 0);


    Object writeTrailerBody() {
		((Procedure) Format.format).apply3(ModuleDependencies.REM_FORMAT, classname, toFile);
		((Procedure) Scheme.displayFormat).apply1(script);
		ports.newline();
		
		return Interpreter.voidObject;
	}


	public Object apply0(ModuleMethod method) {
		switch (method.selector) {
		case 1:
			return writeTrailerBody();
		}
		return super.apply0(method);
	}
}
