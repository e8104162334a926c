/*
 * Runs an error-receiver unit's script in Rhino, with the NativeErrorHandlerUnit functions as
 * globals. run must come first: it builds the scope, reads the unit's script from the jmod archive
 * and evaluates it. callMain and callJsFunction then look functions up in that scope.
 */
package com.learn.modpejs.more.runtime;

import android.content.Context;

import com.quanolia.proj.Encrypt;
import com.learn.modpejs.ExceptionHandler;
import com.learn.modpejs.Menu;
import com.learn.modpejs.more.ModMessage;
import com.learn.modpejs.more.runtime.api.BaseApi;
import com.learn.modpejs.more.runtime.api.NativeErrorHandlerUnit;

import java.util.zip.ZipEntry;

import org.mozilla.javascript.Function;
import org.mozilla.javascript.ScriptableObject;

public class ErrorCallbackRuntime implements JmodRuntime
{
    public Context ctx;
    public ModMessage mod;
    public ModMessage.ModUnit unit;

    private ScriptableObject scope;
    /**
     * Holds the most recently constructed instance.
     */
    public static ErrorCallbackRuntime current;
    
    public ErrorCallbackRuntime(Context ctx,ModMessage mod,ModMessage.ModUnit unit )
    {
        this.ctx=ctx;
        this.mod=mod;
        this.unit=unit;
        current=this;
    }
    
    @Override
    public void run() throws Exception {
        org.mozilla.javascript.Context rhino_ctx=org.mozilla.javascript.Context.enter();
        // -1 selects Rhino's interpreted mode rather than compiling to bytecode.
        rhino_ctx.setOptimizationLevel(-1);
        scope=rhino_ctx.initStandardObjects(new NativeErrorHandlerUnit(),false);
        Class<NativeErrorHandlerUnit> cls=NativeErrorHandlerUnit.class;
        scope.defineFunctionProperties(
            BaseApi.getAllFunctions(cls),
            cls,
            ScriptableObject.DONTENUM);
        BaseApi.defineClasses(scope);
        // The entry path is "src/" plus uses_js plus ".js", e.g. uses_js "err" reads "src/err.js".
        String uses_js=Menu.InputStreamToText(mod.file.getInputStream(new ZipEntry("src/"+unit.uses_js+".js")));
        rhino_ctx.evaluateString(scope,Encrypt.enc_src(uses_js.substring(0,uses_js.length()-2)),mod.name,1,null);
        }

    @Override
    public void callMain() {
        callJsFunction("main",null,ExceptionHandler.getInstance().err);
        }

    @Override
    public Object callJsFunction(String name, Object defaultValue, Object... args) {
        org.mozilla.javascript.Context ctx=org.mozilla.javascript.Context.enter();
        ctx.setOptimizationLevel(-1);
        // A missing name or a non-function value returns defaultValue without any call.
        Object fun=scope.get(name,scope);
        if(fun instanceof Function)
            return ((Function)fun).call(ctx,scope,scope,args);
        return defaultValue;

        }

}
