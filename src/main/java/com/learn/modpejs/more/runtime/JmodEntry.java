/*
 * Dispatches a jmod's units by entry action. enter collects the units whose enter value equals the
 * id. For the receiver actions ERROR and QUERY it runs every match, and otherwise only the first.
 * run starts ModActivity for MAIN, and for ERROR it runs an ErrorCallbackRuntime once the
 * permission check passes. getAllJmods parses each file in the private more_jmod folder.
 */
package com.learn.modpejs.more.runtime;

import android.content.Context;
import android.content.Intent;

import com.quanolia.JmodPermission;
import com.learn.modpejs.more.ModMessage;
import com.learn.modpejs.more.runtime.api.BaseApi;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class JmodEntry
{
    public JmodEntry(ModMessage mmsg)
    {
        jmod=mmsg;
    }

    private ModMessage jmod;
    
    public void enter(Context ctx, String id) throws UnitNotFoundException {
        // An id that matches no unit throws UnitNotFoundException instead of doing nothing.
        List<ModMessage.ModUnit> units=loadUnit(id);
        if(units.isEmpty())
            throw new UnitNotFoundException();
        if(isReceiver(id))
            runAll(ctx,units);
        else
            run(ctx,units.get(0));
        
        }
    
    private void run(Context ctx, ModMessage.ModUnit unit){
        String id=unit.enter;
        // Only MAIN and ERROR have branches; any other enter value returns without action.
        if(id.equals(ACTION_MAIN))
        {
            try
            {
                // The new-task flag lets this start from a non-Activity context. ModActivity uses
                // unitId as an index into units, so a unit's id must equal its array position.
                ctx.startActivity(new Intent(ctx,Class.forName("com.learn.modpejs.more.runtime.ModActivity")).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("package", jmod.pkg).putExtra("unitId",unit.id));
            }
            catch (ClassNotFoundException e)
            {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        if(id.equals(ACTION_ERROR))
            if(BaseApi.checkPermission(jmod,"jside_permission_"+JmodPermission.RECEIVER$ERROR.name()))
                {
                try
                {
                    JmodRuntime rt=new ErrorCallbackRuntime(ctx,jmod,unit);
                    // run must come before callMain, since it builds the scope that callMain
                    // searches.
                    rt.run();
                    rt.callMain();
                }
            catch (Exception e)
            {
                e.printStackTrace();
                // Any failure while loading or calling the script surfaces as an unchecked
                // IllegalStateException.
                throw new IllegalStateException(e);
                }
        }
        }
    
    private void runAll(Context ctx, List<ModMessage.ModUnit> units){
        for(ModMessage.ModUnit unit:units)
            {
            run(ctx,unit);
            }
        }

    private boolean isReceiver(String id){
        return id.equals(ACTION_ERROR)||
                id.equals(ACTION_QUERY);
        }

    public static final String ACTION_MAIN="MAIN";
    public static final String ACTION_ERROR="ERROR";
    public static final String ACTION_QUERY="QUERY";

    /**
     * Keeps array order and duplicates; for id "ERROR" and units entered as MAIN, ERROR, ERROR it
     * returns the last two.
     */
    private List<ModMessage.ModUnit> loadUnit(String id)
    {
        List<ModMessage.ModUnit> found=new ArrayList<ModMessage.ModUnit>();
        ModMessage.ModUnit[] units=jmod.units;
        for(int i=0;i<units.length;i++)
            if(id.equals(units[i].enter))
                found.add(units[i]);
        return found;
        }
    
    public static List<ModMessage> getAllJmods(Context ctx)
    {
        File[] files=ctx.getDir("more_jmod",Context.MODE_PRIVATE).listFiles();
        List<ModMessage> msgs=new ArrayList<ModMessage>();
        for(int i=0;i<files.length;i++)
            try
            {
                // A file that fails to parse is logged and skipped, so the list can be shorter
                // than the folder.
                msgs.add(new ModMessage(files[i]));
                }
            catch (Exception e)
            {
                e.printStackTrace();}
        return msgs;
        }
}
