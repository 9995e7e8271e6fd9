/*
 * Pairing runs as a loop driven from the main thread. A source card click fixes the source and a
 * six-digit code, and requestPairing posts both, with the device MAC, to the server's pair route.
 * Each answer is handed back through the handler to onPairingResponse. A 202, another status or an
 * unreadable 200 goes to retry, which sends the same request again after POLL_INTERVAL_MS. A
 * readable 200 writes the pairing into the hospitality_setup preferences and switches to
 * MainActivity. The code and source stay the same across polls, and onDestroy clears the handler
 * so that no queued poll outlives the activity.
 */
package com.hotel.hospitality.ui.setup

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.hotel.hospitality.databinding.ActivitySetupWizardBinding
import com.hotel.hospitality.ui.MainActivity
import java.io.IOException
import java.security.SecureRandom
import kotlin.random.asKotlinRandom
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject

/**
 * First-run pairing: the guest picks the server source, the device shows a one-time code, and the
 * hotel's management panel confirms it. Until then the server answers 202 and the wizard asks
 * again every 5 seconds.
 */
class SetupWizardActivity : AppCompatActivity() {

    companion object {
        private const val TAG = "SetupWizard"
        private const val POLL_INTERVAL_MS = 5000L
    }

    private lateinit var binding: ActivitySetupWizardBinding
    private val client = OkHttpClient()
    /**
     * OkHttp answers on its own threads; every result is posted here so the views are touched on
     * the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * One shared Runnable re-sends the current pairingCode and source. Because of this, retry and
     * onDestroy act on the same object.
     */
    private val pollRunnable = Runnable { requestPairing() }

    /**
     * Overwritten in onCreate by the stored server_url when there is one. This value is written
     * back on a successful pairing.
     */
    private var serverUrl = MainActivity.DEFAULT_SERVER_URL
    private var pairingCode = ""
    private var source = "cloud"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySetupWizardBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Same preferences file that onPairingResponse writes and that MainActivity's paired check
        // reads, so the name must match in both places.
        val prefs = getSharedPreferences("hospitality_setup", Context.MODE_PRIVATE)
        serverUrl = prefs.getString("server_url", serverUrl) ?: serverUrl

        binding.cardSourceCloud.setOnClickListener { startPairing("cloud") }
        binding.cardSourceLocal.setOnClickListener { startPairing("local") }
        binding.cardSourceCloud.requestFocus()
    }

    private fun startPairing(selectedSource: String) {
        source = selectedSource
        // The range holds only six-digit numbers, so the two substrings below always split the
        // code into three and three characters.
        pairingCode = (100000..999999).random(SecureRandom().asKotlinRandom()).toString()

        // Hides the source cards, so only one pairing code is created for each wizard run.
        binding.layoutStepSource.visibility = View.GONE
        binding.layoutStepPair.visibility = View.VISIBLE
        binding.tvDeviceMac.text = "MAC: ${MainActivity.DEFAULT_MAC_ADDRESS}"
        // Same grouping as the technician code, e.g. 482913 shows as "482 913".
        binding.tvPairingCode.text = "${pairingCode.substring(0, 3)} ${pairingCode.substring(3)}"
        binding.tvPairingInstructions.text = "Bu kodu otelin yönetim panelinde girin."
        binding.progressPairing.visibility = View.VISIBLE
        binding.tvWaitingStatus.text = "Sunucu onayı bekleniyor..."

        // The first request goes out at once; retry delays only the later ones.
        requestPairing()
    }

    private fun requestPairing() {
        // The same three fields are sent on every poll, so the server can match each repeat to the
        // code shown on screen.
        val body = JSONObject().apply {
            put("pairing_code", pairingCode)
            put("mac_address", MainActivity.DEFAULT_MAC_ADDRESS)
            put("source", source)
        }
        val request = Request.Builder()
            .url("$serverUrl/api/v1/devices/pair")
            .post(body.toString().toRequestBody("application/json".toMediaType()))
            .build()

        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e(TAG, "Pairing request failed: ${e.message}")
                handler.post { retry("Sunucuya ulaşılamadı, tekrar deneniyor...") }
            }

            override fun onResponse(call: Call, response: Response) {
                val code = response.code
                // Reads the status before use closes the response. A missing body becomes an empty
                // string, which makes JSONObject throw on a 200 and leads to a retry.
                val text = response.use { it.body?.string().orEmpty() }
                handler.post { onPairingResponse(code, text) }
            }
        })
    }

    /**
     * Runs on the main thread. Only a 200 whose body has both room_number and hotel_name leaves
     * the loop; getString throws when either is missing, and the catch turns that into another
     * poll.
     */
    private fun onPairingResponse(code: Int, text: String) {
        when (code) {
            202 -> retry("Sunucu onayı bekleniyor...")
            200 -> try {
                val json = JSONObject(text)
                getSharedPreferences("hospitality_setup", Context.MODE_PRIVATE).edit()
                    .putBoolean("is_paired", true)
                    .putString("room_number", json.getString("room_number"))
                    .putString("server_url", serverUrl)
                    .putString("hotel_name", json.getString("hotel_name"))
                    // The server is the licence authority; an answer without the flag is unlicensed.
                    .putBoolean("is_licensed", json.optBoolean("is_licensed", false))
                    .apply()
                // MainActivity is started only after the apply call, so it finds is_paired set;
                // finish removes the wizard from the back stack.
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            } catch (e: Exception) {
                Log.e(TAG, "Bad pairing answer: ${e.message}")
                retry("Sunucu yanıtı okunamadı, tekrar deneniyor...")
            }
            else -> retry("Sunucu hatası (HTTP $code), tekrar deneniyor...")
        }
    }

    /**
     * Shows the status text and schedules pollRunnable once. Each answer calls this at most once,
     * so only one poll is waiting at a time.
     */
    private fun retry(status: String) {
        // An answer that arrives after onDestroy starts no new round.
        if (isDestroyed) return
        binding.tvWaitingStatus.text = status
        handler.postDelayed(pollRunnable, POLL_INTERVAL_MS)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops a poll that is still waiting, so no request is sent after the activity is gone.
        handler.removeCallbacksAndMessages(null)
    }
}
