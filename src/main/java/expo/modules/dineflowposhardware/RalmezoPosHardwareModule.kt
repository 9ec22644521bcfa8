package expo.modules.dineflowposhardware

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothSocket
import android.content.Context
import android.util.Base64

import expo.modules.kotlin.exception.Exceptions
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

import java.io.IOException
import java.io.OutputStream
import java.net.InetSocketAddress
import java.net.Socket
import java.util.UUID

/**
 * Ralmezo POS Hardware — classic Bluetooth (SPP / RFCOMM) and raw TCP sockets on Android.
 *
 * This module is transport only: it moves already-encoded bytes to and from the device.
 * Bluetooth connections use the SPP service UUID and fall back to an insecure RFCOMM socket
 * when the secure one fails to connect.
 */
class RalmezoPosHardwareModule : Module() {
  private val context: Context
    get() = appContext.reactContext ?: throw Exceptions.ReactContextLost()

  /**
   * Recomputed on each access, and null when the device has no Bluetooth manager or adapter.
   */
  private val bluetoothAdapter: BluetoothAdapter?
    get() {
      val manager = context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
      return manager?.adapter
    }

  // address -> connected socket, so repeated prints skip the handshake.
  private val sockets: MutableMap<String, BluetoothSocket> = mutableMapOf()

  override fun definition() = ModuleDefinition {
    Name("RalmezoPosHardware")

    Function("isBluetoothEnabled") {
      bluetoothAdapter?.isEnabled == true
    }

    AsyncFunction("getPairedDevices") {
      pairedDevices()
    }

    /**
     * Write a binary payload to a paired device's SPP socket, connecting first if needed.
     * Retries once on a failed write, with a fresh connection, before reporting the printer
     * as unreachable.
     */
    AsyncFunction("printBluetooth") { address: String, payloadBase64: String ->
      val bytes = decode(payloadBase64)
      try {
        write(address, bytes)
      } catch (firstError: IOException) {
        // Stale socket: reconnect once, then give up with the domain message.
        closeSocket(address)
        // closeSocket removed the socket from the map, so this write goes through socketFor and
        // opens a fresh connection.
        try {
          write(address, bytes)
        } catch (retryError: IOException) {
          // Drop the socket that failed too, so the next print starts with a new connection.
          closeSocket(address)
          throw HardwareException(
            "Couldn't reach the Bluetooth printer. Is it on and in range? (${retryError.message})",
            retryError,
          )
        }
      }
    }

    /**
     * Connect, optionally write a request command, then collect ASCII text until six line
     * breaks ('\r' or '\n') have arrived or the timeout passes.
     */
    AsyncFunction("readBluetooth") { address: String, requestBase64: String?, timeoutMs: Int ->
      readText(address, requestBase64, timeoutMs)
    }

    AsyncFunction("disconnectBluetooth") { address: String ->
      closeSocket(address)
    }

    // ── TCP ──────────────────────────────────────────────────────────────────

    AsyncFunction("sendTcp") { host: String, port: Int, payloadBase64: String, timeoutMs: Int ->
      val bytes = decode(payloadBase64)
      try {
        Socket().use { socket ->
          socket.connect(InetSocketAddress(host, port), timeoutMs)
          // Set after connect, so timeoutMs bounds both the connect and later blocking socket
          // operations.
          socket.soTimeout = timeoutMs
          val out = socket.outputStream
          out.write(bytes)
          out.flush()
        }
      } catch (e: IOException) {
        throw HardwareException(
          "Couldn't reach the printer at $host:$port. Is it on the same Wi-Fi? (${e.message})",
          e,
        )
      }
    }

    // Close every open socket when the module is destroyed.
    OnDestroy {
      // Copy the keys first, because closeSocket removes entries from the map while this loop
      // runs.
      for (address in sockets.keys.toList()) closeSocket(address)
    }
  }

  private fun decode(payloadBase64: String): ByteArray =
    try {
      Base64.decode(payloadBase64, Base64.DEFAULT)
    } catch (e: IllegalArgumentException) {
      throw HardwareException("Invalid print data.", e)
    }

  private fun pairedDevices(): List<Map<String, String>> {
    val adapter = bluetoothAdapter ?: throw HardwareException("This device has no Bluetooth.")
    if (!adapter.isEnabled) throw HardwareException("Bluetooth is off. Turn it on and try again.")
    return try {
      // A device with no name is listed under its address.
      adapter.bondedDevices.map { device ->
        mapOf(
          "name" to (device.name ?: device.address),
          "address" to device.address,
        )
      }
    } catch (e: SecurityException) {
      throw HardwareException("Bluetooth permission was denied.", e)
    }
  }

  @Synchronized
  private fun socketFor(address: String): BluetoothSocket {
    val existing = sockets[address]
    // Reuse a cached socket only while it still reports connected; otherwise open a new one and
    // replace it in the map.
    if (existing != null && existing.isConnected) return existing

    val adapter = bluetoothAdapter ?: throw HardwareException("This device has no Bluetooth.")
    if (!adapter.isEnabled) throw HardwareException("Bluetooth is off. Turn it on and try again.")

    try {
      val device = adapter.getRemoteDevice(address)
      // Discovery slows down RFCOMM connects, so it is stopped before connecting.
      adapter.cancelDiscovery()
      val socket = try {
        device.createRfcommSocketToServiceRecord(SPP_UUID).connectOrClose()
      } catch (secureError: IOException) {
        // Fall back to the insecure channel.
        device.createInsecureRfcommSocketToServiceRecord(SPP_UUID).connectOrClose()
      }
      // Only sockets whose connect succeeded reach the map.
      sockets[address] = socket
      return socket
    } catch (e: SecurityException) {
      throw HardwareException("Bluetooth permission was denied.", e)
    } catch (e: IllegalArgumentException) {
      throw HardwareException("\"$address\" isn't a valid Bluetooth address.", e)
    } catch (e: IOException) {
      throw HardwareException(
        "Couldn't connect to the Bluetooth device. Is it on, paired and in range?",
        e,
      )
    }
  }

  /** Connects this socket, closing it when the connect fails so no failed socket is left open. */
  private fun BluetoothSocket.connectOrClose(): BluetoothSocket =
    try {
      apply { connect() }
    } catch (e: IOException) {
      close()
      throw e
    }

  @Throws(IOException::class)
  @Synchronized
  private fun write(address: String, payload: ByteArray) {
    val socket = socketFor(address)
    val out: OutputStream = socket.outputStream
    // Chunked writes of 512 bytes with an 8 ms pause between chunks.
    val chunk = 512
    // Example: 1300 bytes go out as 512, 512 and 276, with two 8 ms pauses and none after the last
    // chunk. An empty payload connects but writes nothing.
    var offset = 0
    while (offset < payload.size) {
      val end = minOf(offset + chunk, payload.size)
      out.write(payload, offset, end - offset)
      out.flush()
      if (end < payload.size) Thread.sleep(8)
      offset = end
    }
  }

  @Synchronized
  private fun readText(
    address: String,
    requestBase64: String?,
    timeoutMs: Int,
  ): String {
    val socket = socketFor(address)
    try {
      val input = socket.inputStream

      // Drain anything already buffered so the read starts from a clean slate.
      while (input.available() > 0) {
        // Discard stale bytes so earlier output isn't taken as the answer to this request.
        val stale = ByteArray(input.available())
        input.read(stale)
      }

      if (!requestBase64.isNullOrEmpty()) {
        val out = socket.outputStream
        out.write(decode(requestBase64))
        out.flush()
      }

      val text = StringBuilder()
      // A timeoutMs of zero or less skips the loop and returns an empty string.
      val deadline = System.currentTimeMillis() + timeoutMs
      val buffer = ByteArray(256)

      // Reads happen only when available() is positive, so no blocking read runs past the
      // deadline. '\r' and '\n' each count, so three lines ending in "\r\n" are enough to stop.
      while (System.currentTimeMillis() < deadline) {
        if (input.available() <= 0) {
          Thread.sleep(25)
          continue
        }
        val read = input.read(buffer)
        if (read > 0) {
          text.append(String(buffer, 0, read, Charsets.US_ASCII))
        }
        // Stop once six line breaks have been received.
        if (text.count { it == '\n' || it == '\r' } >= 6) break
      }

      return text.toString()
    } catch (e: IOException) {
      // Forget the broken socket so the next call reconnects.
      closeSocket(address)
      throw HardwareException("Lost the connection to the scale.", e)
    }
  }

  @Synchronized
  private fun closeSocket(address: String) {
    // Unknown addresses are ignored. The entry is removed before closing, so the map never keeps a
    // closed socket.
    val socket = sockets.remove(address) ?: return
    try {
      socket.close()
    } catch (e: IOException) {
      // Already gone.
    }
  }

  companion object {
    /** The fixed Serial Port Profile service UUID. */
    private val SPP_UUID: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
  }
}
