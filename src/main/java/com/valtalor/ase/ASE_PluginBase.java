/*
 * Base for plugins that report to Unity: a subclass sets the target object and method names, then
 * calls SendMessage to forward a string through UnityPlayer.
 */
package com.valtalor.ase;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

public class ASE_PluginBase {

    protected static final String PRE_TAG        = "ASE";

    private String              sGameObjectName = "";
    private String              sMethodName     = "";
    private ASE_Callback        pCbk            = null;
    
    protected Activity          pActivity       = null;

    private static final boolean USE_UNITY = true;
    
    public ASE_PluginBase() {}
    public ASE_PluginBase(Activity pAct) {
        pActivity = pAct;
    }

    public void SetGameObjectName(String sName) {
        sGameObjectName = sName;
    }
    public void SetMethodName(String sName) {
        sMethodName = sName;
    }
    public void SetCallback(ASE_Callback cbk) {
        pCbk = cbk;
    }
    /**
     * Both names must be set first; for id 1 and message "x" the data sent is "Bx".
     */
    public void SendMessage(int idCallback, String sMessage) {
        // the callback id is encoded as a leading letter ('A' + id)
        String sData = (char)('A'+idCallback)+ sMessage;
        UnityPlayer.UnitySendMessage(sGameObjectName, sMethodName, sData);
    }
    
    public void SetActivity(Activity pAct) {
        pActivity = pAct;
    }
    /**
     * Returns Unity's current activity, so pActivity, SetActivity and the constructor argument
     * have no effect here.
     */
    public Activity GetActivity() {
        return UnityPlayer.currentActivity;
    }
    
}
