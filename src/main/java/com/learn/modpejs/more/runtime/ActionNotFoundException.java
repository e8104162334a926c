/*
 * Unchecked error whose message is the action followed by "is not defined".
 */
package com.learn.modpejs.more.runtime;

public class ActionNotFoundException extends RuntimeException
{
    public String action;
    
    public ActionNotFoundException(String action)
    {
        super(action+" is not defined");
        this.action=action;
    }
}
