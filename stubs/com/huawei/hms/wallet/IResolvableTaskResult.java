package com.huawei.hms.wallet;

/** Stand-in (see com.huawei.hms.support.log.HMSLog): a task result that an activity can resolve. */
public interface IResolvableTaskResult {
}
