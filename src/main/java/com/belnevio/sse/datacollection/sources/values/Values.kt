/*
 * Keys that callers pass to a data source's get or getOrNull. The sources in this package return
 * null for any key outside their own enum.
 */
package com.belnevio.sse.datacollection.sources.values

import com.belnevio.sse.datacollection.IDataSourceValues

enum class AccelerometerValues : IDataSourceValues { ACC_GYRO_DATA, SNAPSHOT }

enum class ActivityServiceValues : IDataSourceValues { RUNNING_TASKS, RUNNING_PROCESSES }

enum class GpsValues : IDataSourceValues { LAST_KNOWN, LAST_KNOWN_GPS, LAST_KNOWN_NETWORK, GPS_POLLED }

enum class RootValues : IDataSourceValues { DEEP_ROOT, SDK_VERSION, ROOT_VERSION, SIGFILE_VERSION }
