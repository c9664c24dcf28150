/*
 * Returns ThreadPools' shared default pool, the same instance on every call.
 */
package com.elnoren.mobile.common;

import java.util.concurrent.Executor;

public class ExecutorFactory {
    public static Executor getExecutor() {
        return ThreadPools.defaultExecutor();
    }
}
