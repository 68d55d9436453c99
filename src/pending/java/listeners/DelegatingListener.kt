/*
 * Puts one target object behind several callback interfaces, and each method casts the target to
 * the type it needs before forwarding. Navigation selection goes to a MainNavigationAdapter, Rx
 * consumer and function calls go to network-bound resources, and event listener creation returns
 * an EventListener. Payment results go to a PaymentFragment. The longest path, onDownloaded, reads
 * a weights file into named tensors and renames them through Model.mapping. It then builds a Model
 * and, for each Slave in the target list, either downloads or reuses that slave's rule file and
 * hands it with the model to a CallbackDispatcher.
 */
package listeners

import android.view.MenuItem
import api.ApiResult
import base.HkeBaseActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarView
import com.drarelio.android.ui.booking.payment.PaymentFragment
import com.drarelio.android.ui.main.MainActivity
import com.pritarel.tma.base.models.BaseError
import com.pritarel.tma.base.models.payment.TmaPaymentForm
import com.pritarel.tma.base.repository.resources.NetworkBoundFlowableResource
import com.pritarel.tma.base.repository.resources.NetworkBoundSingleResource
import crashshield.CrashShieldHandler
import downloads.FileDownloadTask
import navigation.MainNavigationAdapter
import payment.PaymentResult
import payment.PaymentStatus
import rx.Consumer
import rx.Function
import tasks.Slave
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.HashMap
import okhttp3.Call
import okhttp3.EventListener
import org.json.JSONArray
import org.json.JSONObject
import kotlin.text.Charsets

class DelegatingListener(val target: Any) :
    FileDownloadTask.FileLoadedListener,
    BottomNavigationView.OnNavigationItemSelectedListener,
    Function,
    NavigationBarView.OnItemReselectedListener,
    Consumer,
    EventListener.Factory {

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        return (target as MainNavigationAdapter).selectItem(item.itemId)
    }

    /**
     * The value must be a Throwable, or the cast fails before onFetchFailed runs.
     */
    override fun accept(t: Any?) {
        NetworkBoundFlowableResource.onFetchFailed(target as NetworkBoundFlowableResource, t as Throwable)
    }

    override fun apply(upstream: Any?): Any? {
        return NetworkBoundSingleResource.apiCall(target as NetworkBoundSingleResource, upstream as ApiResult<*>)
    }

    /**
     * The target must be a list of Slave. The cast is unchecked, so an element of another type
     * fails only when the slave loop reaches it.
     */
    override fun onDownloaded(file: File) {
        @Suppress("UNCHECKED_CAST")
        val slaves = target as List<Slave>

        // Layout: 4-byte little-endian header length, a JSON header of tensor shapes, then float32 data
        val weights: HashMap<String, Tensor>? = run parse@{
            // When ModelUtils is flagged, parsing is skipped and the weights stay null, so no
            // slave is touched.
            if (CrashShieldHandler.isObjectCrashing(ModelUtils::class.java)) {
                return@parse null
            }
            try {
                try {
                    val inputStream = FileInputStream(file)
                    // The whole file is read into memory, with its size taken from available().
                    val length = inputStream.available()
                    val dataInputStream = DataInputStream(inputStream)
                    val bytes = ByteArray(length)
                    dataInputStream.readFully(bytes)
                    dataInputStream.close()
                    if (length < 4) {
                        return@parse null
                    }
                    val headerLengthBuffer = ByteBuffer.wrap(bytes, 0, 4)
                    headerLengthBuffer.order(ByteOrder.LITTLE_ENDIAN)
                    val headerLength = headerLengthBuffer.int
                    // Tensor data starts just past the header. For example, a header length of 20
                    // puts the first tensor at byte 24.
                    var offset = headerLength + 4
                    if (length < offset) {
                        return@parse null
                    }
                    val header = JSONObject(String(bytes, 4, headerLength, Charsets.UTF_8))
                    val names = header.names()
                    val keyCount = names.length()
                    val keys = arrayOfNulls<String>(keyCount)
                    for (i in 0 until keyCount) {
                        keys[i] = names.getString(i)
                    }
                    // Keys are sorted, so the data blocks are read in ascending key order and must
                    // be stored in that order in the file.
                    keys.sort()
                    val result = HashMap<String, Tensor>()
                    for (key in keys) {
                        if (key == null) {
                            continue
                        }
                        val shapeArray: JSONArray = header.getJSONArray(key)
                        val shape = IntArray(shapeArray.length())
                        // count is the product of the dimensions. Shape [2,3] gives 6 floats, or
                        // 24 bytes, and an empty shape leaves count at 1.
                        var count = 1
                        for (i in shape.indices) {
                            shape[i] = shapeArray.getInt(i)
                            count *= shape[i]
                        }
                        val size = count * 4
                        val end = offset + size
                        // The data of a tensor must not run past the end of the file
                        if (end > length) {
                            return@parse null
                        }
                        val dataBuffer = ByteBuffer.wrap(bytes, offset, size)
                        dataBuffer.order(ByteOrder.LITTLE_ENDIAN)
                        val tensor = Tensor(shape)
                        dataBuffer.asFloatBuffer().get(tensor.data, 0, count)
                        result[key] = tensor
                        // The next tensor begins right where this one ends, with no gap between
                        // them.
                        offset = end
                    }
                    return@parse result
                } catch (e: Exception) {
                    // An unreadable file yields no weights
                }
            } catch (e: Throwable) {
                // Ordinary exceptions are caught by the inner handler and reach the null at the
                // end silently. Only other throwables are reported to CrashShieldHandler.
                CrashShieldHandler.handleThrowable(ModelUtils::class.java, e)
            }
            null
        }

        // Rename the weight keys through the model's key mapping; an unmapped key drops the whole set
        val renamedWeights: HashMap<String, Tensor>? = run rename@{
            if (weights == null) {
                return@rename null
            }
            val result = HashMap<String, Tensor>()
            // When Model is flagged or reading the mapping throws, the mapping is null and every
            // key keeps its name.
            val mapping: Map<String, String>? = if (!CrashShieldHandler.isObjectCrashing(Model::class.java)) {
                try {
                    Model.mapping
                } catch (e: Throwable) {
                    CrashShieldHandler.handleThrowable(Model::class.java, e)
                    null
                }
            } else {
                null
            }
            for ((originalKey, tensor) in weights) {
                var key = originalKey
                // A key absent from the mapping keeps its name. Only a key that is present but
                // maps to null makes the whole rename return null. When two keys map to the same
                // name, the one iterated later replaces the earlier.
                if (mapping != null && mapping.containsKey(originalKey)) {
                    key = mapping[originalKey] ?: return@rename null
                }
                result[key] = tensor
            }
            result
        }

        // If the constructor throws, the model is null and no slave gets a rule.
        val model: Model? = if (renamedWeights != null) {
            try {
                Model(renamedWeights)
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }
        if (model != null) {
            for (slave in slaves) {
                // For example, slave name "a" with version 2 gives the file "a_2_rule" in the
                // model directory.
                val ruleName = "${slave.name}_${slave.version}_rule"
                val listener = CallbackDispatcher(0, slave, model)
                val ruleFile = File(ModelUtils.getModelDir(), ruleName)
                val ruleUri = slave.ruleUri
                // A download runs only when a URI exists and no file is cached. Otherwise the
                // listener is given the path directly, whether or not the file exists when ruleUri
                // is null.
                if (ruleUri != null && !ruleFile.exists()) {
                    // The same CallbackDispatcher receives the downloaded file once it is loaded.
                    FileDownloadTask(ruleUri, ruleFile, listener).execute()
                    continue
                }
                listener.onDownloaded(ruleFile)
            }
        }
    }

    override fun onNavigationItemReselected(item: MenuItem) {
        val mainActivity = target as MainActivity
        // Reselecting a tab only requires the navigation adapter to be initialized
        mainActivity.mMainNavigationAdapter
    }

    override fun create(call: Call): EventListener {
        // Every call gets the same target instance as its listener.
        return target as EventListener
    }

    fun handlePaymentResult(result: PaymentResult, token: String?) {
        val fragment = target as PaymentFragment
        // On SUCCESS with no card form, nothing happens. Every other status shows an error with
        // code -1 and the result's errorDescription.
        when (result.status) {
            PaymentStatus.SUCCESS -> {
                val cardForm = fragment.paymentCardForm
                if (cardForm != null) {
                    val form: TmaPaymentForm = cardForm.toPaymentForm()
                    // The token goes in the fifth position and may be null.
                    fragment.viewModel.submitPayment(form, null, null, null, token, fragment.paymentMethodType)
                }
            }
            else -> {
                val activity = fragment.requireActivity() as HkeBaseActivity
                val error = BaseError(-1, null, result.errorDescription)
                activity.showError(error, -1, -1)
            }
        }
    }
}
