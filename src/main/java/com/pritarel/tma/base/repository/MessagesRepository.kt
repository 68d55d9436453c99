/*
 * Wraps two backend calls, one fetching the message list and one registering a device for
 * messaging, each sent with the default headers from RemoteConfig.
 */
package com.pritarel.tma.base.repository

import com.pritarel.tma.base.data.remote.RemoteConfig
import com.pritarel.tma.base.data.remote.TMAService
import com.pritarel.tma.base.models.messaging.Message
import com.pritarel.tma.base.models.messaging.RegisterDeviceRequest
import io.reactivex.disposables.CompositeDisposable

class MessagesRepository(
    private val tmaService: TMAService,
    private val remoteConfig: RemoteConfig
) {
    private val disposables: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    /**
     * Holds a list for callers to set and read; nothing in this class fills it.
     */
    var messagesList = listOf<Message>()

    suspend fun getMessagingList() =
        tmaService.getMessagesList(
            headers = remoteConfig.defaultHeaderMap()
        )

    suspend fun registerDevice(deviceInfo: RegisterDeviceRequest) =
        tmaService.registerDeviceForMessaging(
            registerBody = deviceInfo,
            headers = remoteConfig.defaultHeaderMap()
        )
}
