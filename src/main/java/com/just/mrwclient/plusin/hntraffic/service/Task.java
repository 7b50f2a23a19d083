/*
 * Immutable pair of a numeric task id, matched by MainService.doTask's switch, and a raw parameter
 * map whose keys each case reads. The map reference is stored as given, without copying.
 */
package com.just.mrwclient.plusin.hntraffic.service;

import java.util.Map;

/**
 * 交给 MainService 执行的任务：任务类型和参数（which_activity、refresh_type 等）
 */
public class Task {
    private final int taskId;
    private final Map taskParams;

    public Task(int taskId, Map taskParams) {
        this.taskId = taskId;
        this.taskParams = taskParams;
    }

    public int getTaskId() {
        return taskId;
    }

    public Map getTaskParams() {
        return taskParams;
    }
}
