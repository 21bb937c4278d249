/*
 * Holds one process-wide manager reached through getInstance, using a nested holder class that the
 * JVM initializes once, on the first getInstance call; clear drops the held dialog reference.
 */
package com.lordavo.financial.online.map.navi;

public class NaviEventDialogManager {
    private NaviEventDialog dialog = null;

    private static class Holder{
        private static NaviEventDialogManager INSTANCE = new NaviEventDialogManager();
    }

    private NaviEventDialogManager(){

    }

    public static NaviEventDialogManager getInstance(){
        return Holder.INSTANCE;
    }

    public void clear(){
        dialog = null;
    }

}
