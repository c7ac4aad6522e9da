/*
 * Holds the priority, a log tag built from the concrete subclass name, and a shared error record
 * for race tasks. updateConnectError wraps a message in a RaceException and logs it. Unless told
 * otherwise, it also appends a failure entry to the subclass's list and sets the initialization
 * error type, both under a lock on the error record. The exception is returned, not thrown, so the
 * caller decides how to use it.
 */
package com.dradario.network.race.base;

import com.dradario.network.entity.ConnectErrorEntity;
import com.dradario.network.exception.RaceException;

import java.util.List;

import unnamed.TagLog;

/**
 * 竞速任务基类
 */
public abstract class BaseRaceTask<T> implements RaceTask<T> {
    protected final String TAG;
    protected final ConnectErrorEntity connectError;
    protected final int priority;
    
    public BaseRaceTask(int priority, ConnectErrorEntity connectError) {
        // getClass() gives the runtime subclass, so each concrete task logs under its own name.
        this.TAG = "NetWork->" + getClass().getSimpleName();
        this.priority = priority;
        this.connectError = connectError;
    }
    
    @Override
    public int getPriority() {
        return priority;
    }
    
    /**
     * 更新连接错误信息
     */
    public RaceException updateConnectError(String errType, String errMsg) {
        return updateConnectError(errType, errMsg, true);
    }
    
    /**
     * 更新连接错误信息
     */
    public RaceException updateConnectError(String errType, String errMsg, boolean updateErrMsg) {
        RaceException raceEx = new RaceException(errMsg);
        TagLog.info(TAG, raceEx.getMessage());
        
        // Passing false only logs and builds the exception, leaving the failure list and the error
        // type untouched.
        if (updateErrMsg) {
            RaceFailure raceFailure = new RaceFailure(getTag(), raceEx);
            // Locking on connectError lets tasks that share one error record append and set the
            // error type one at a time; a later call's error type overwrites an earlier one.
            synchronized (connectError) {
                getFailureList().add(raceFailure);
                connectError.getErrorCodeBuilder().withInitializationErrorType(errType);
            }
        }
        
        return raceEx;
    }
    
    /**
     * 获取失败列表
     */
    public abstract List<RaceFailure> getFailureList();
}
