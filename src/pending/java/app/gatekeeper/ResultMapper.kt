/*
 * Serves two callback roles from one held object. As a Tasks Continuation it turns a finished
 * ResponseData task into a QueryResult, and as a zzu mapping it turns a zzr into a
 * TextResult.Item. Each method casts holder to the type it needs, so which one can run depends on
 * the constructor that filled holder.
 */
package app.gatekeeper

import android.graphics.Matrix
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.mlkit_vision_text_common.zzab
import com.google.android.gms.internal.mlkit_vision_text_common.zzbm
import com.google.android.gms.internal.mlkit_vision_text_common.zzr
import com.google.android.gms.internal.mlkit_vision_text_common.zzu
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.internal.zzx
import com.google.firebase.firestore.d
import delegates.ViewModelDelegates
import java.util.concurrent.ConcurrentHashMap
import responses.ResponseData
import results.QueryResult
import textrecognition.TextResult

// Holds a Firestore reference, a Matrix, an auth object or a map, depending on the constructor used.
class ResultMapper private constructor(var holder: Any?) : Continuation<ResponseData, QueryResult>, zzu<zzr, TextResult.Item> {
    /**
     * Works only when holder is a d. It rebuilds a d from the held reference's a and b and pairs
     * it with task.result, which throws if the task failed or has not completed.
     */
    override fun then(task: Task<ResponseData?>): QueryResult {
        val reference: d = holder as d
        val firestore = reference.b
        return QueryResult(
                d(reference.a, firestore), task.result, firestore)
    }

    /**
     * Requires holder to be a Matrix and text to be non-null (text!! throws otherwise). The line
     * list from text.zzb feeds both the bounding box and the item. text.zzd falls back to an empty
     * string and text.zzf to und when zzab.zzb returns true for them.
     */
    override fun zza(text: zzr?): TextResult.Item {
        val matrix = holder as android.graphics.Matrix
        val lines = ViewModelDelegates.toTextLines(text!!.zzb)
        val angle = text.zzb.zze
        return TextResult.Item(matrix,
                ViewModelDelegates.boundingBox(lines),
                if (zzab.zzb(text.zzd)) "" else text.zzd,
                if (zzab.zzb(text.zzf)) "und" else text.zzf,
                lines,zzbm.zzj())
    }

    constructor() : this( ConcurrentHashMap<Any, Any>()) {
    }

    constructor(matrix: android.graphics.Matrix) : this(matrix as Any) {
    }

    /**
     * Preconditions.checkNotNull throws NullPointerException for a null auth before it is stored
     * in holder.
     */
    constructor(auth: zzx) : this(Preconditions.checkNotNull(auth) as Any) {
    }
}
