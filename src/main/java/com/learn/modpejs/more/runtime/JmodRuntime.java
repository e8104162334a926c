/*
 * Script lifecycle: run loads it, then hooks are called by name.
 */
package com.learn.modpejs.more.runtime;

public interface JmodRuntime
{
    void run() throws Exception;
    void callMain();
    Object callJsFunction(String name,Object defaultValue,Object... args);
}
