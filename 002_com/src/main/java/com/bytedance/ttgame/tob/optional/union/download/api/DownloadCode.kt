package com.bytedance.ttgame.tob.optional.union.download.api

/**
 * 成功
 */
const val DOWNLOAD_TASK_SUCCESS = 0

/**
 * 失败
 */
const val DOWNLOAD_TASK_FAILED = 1

/**
 * 下载中
 */
const val DOWNLOAD_TASK_ING = 2

/**
 * 恢复下载失败
 */
const val DOWNLOAD_TASK_RESUME_FAILED = 3

/**
 * 暂停下载成功
 */
const val DOWNLOAD_TASK_PAUSE_SUCCESS = 4

/**
 * 删除下载成功
 */
const val DOWNLOAD_TASK_DELETE_SUCCESS = 5

/**
 * 删除下载失败
 */
const val DOWNLOAD_TASK_DELETE_FAILED = 6

/**
 * 可用空间不足
 */
const val DOWNLOAD_TASK_INSUFFICIENT_SPACE = 7
