package config

import android.content.Context
import client.ClientProvider
import com.drarelio.android.R
import com.pritarel.tma.base.data.local.preferences.PreferencesHelper
import com.pritarel.tma.base.data.remote.AuthManager
import com.pritarel.tma.base.data.remote.RemoteConfig
import com.pritarel.tma.base.data.remote.SitecoreService
import com.pritarel.tma.base.data.remote.TMAService
import com.pritarel.tma.base.data.remote.accesstoken.AccessTokenInterceptorV3
import com.pritarel.tma.base.data.remote.accesstoken.AuthManagerV3
import com.pritarel.tma.base.data.remote.accesstoken.IntegrityManagerV3
import com.pritarel.tma.base.data.remote.accesstoken.captcha.CaptchaAssistant
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/** Provides the remote settings, the HTTP client with the token interceptor and the REST service. */
class ConfigModule : ClientProvider() {

    /** The API's base URL is the system property api.base.url, else the string resource api_base_url. */
    fun provideRemoteConfig(context: Context, preferences: PreferencesHelper): RemoteConfig {
        val apiUrl = System.getProperty("api.base.url") ?: context.getString(R.string.api_base_url)
        return RemoteConfig(
            preferences, apiUrl, false, "android", "android-anonymous", "", "anonymous", "password",
            "DrareLio/3.3.6 (Android)", "3.3.6", 0L,
            // Play Integrity only where the device has it (setting play.integrity); when it fails,
            // the captcha stands in.
            usePlayIntegrity = System.getProperty("play.integrity").toBoolean(),
            // The customer-data service's key, a placeholder as the app's other service keys are.
            sitecoreClientKey = "YOUR_SITECORE_CLIENT_KEY",
            sitecoreUrl = apiUrl,
            allowCaptchaFallback = true
        )
    }

    fun provideCaptchaAssistant(context: Context, remoteConfig: RemoteConfig): CaptchaAssistant =
        CaptchaAssistant(context, remoteConfig)

    fun provideIntegrityManager(context: Context, remoteConfig: RemoteConfig, captchaAssistant: CaptchaAssistant): IntegrityManagerV3 =
        IntegrityManagerV3(context, null, remoteConfig, OkHttpClient(), captchaAssistant)

    fun provideAuthManagerV3(context: Context, remoteConfig: RemoteConfig, integrityManager: IntegrityManagerV3): AuthManagerV3 =
        AuthManagerV3(context, null, remoteConfig, OkHttpClient(), integrityManager)

    fun provideAuthManager(context: Context, remoteConfig: RemoteConfig): AuthManager =
        AuthManager(context, null, remoteConfig, OkHttpClient())

    /** Token calls go through the managers' plain clients; every other call gets the token interceptor. */
    fun provideOkHttpClient(remoteConfig: RemoteConfig, authManager: AuthManagerV3, integrityManager: IntegrityManagerV3): OkHttpClient {
        val interceptor = AccessTokenInterceptorV3(null, remoteConfig)
        interceptor.provideIntegrityManager(integrityManager)
        interceptor.provideAuthManager(authManager)
        return OkHttpClient.Builder().addInterceptor(interceptor).build()
    }

    /** The Sitecore events service at remoteConfig.sitecoreUrl; its calls carry the client key, no token. */
    fun provideSitecoreService(remoteConfig: RemoteConfig): SitecoreService =
        Retrofit.Builder()
            .baseUrl(remoteConfig.sitecoreUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(SitecoreService::class.java)

    fun provideTMAService(remoteConfig: RemoteConfig, okHttpClient: OkHttpClient): TMAService =
        Retrofit.Builder()
            .baseUrl(remoteConfig.apiUrl)
            .client(okHttpClient)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(TMAService::class.java)
}
