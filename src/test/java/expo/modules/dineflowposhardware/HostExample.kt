/*
 * Drives the module as an Expo host would, under Robolectric, and prints each call's result or
 * error. It first fakes a powered-on adapter with two bonded devices, then builds the module by
 * reflection from the class named in expo-module.config.json. Every Bluetooth device gets the same
 * shadow socket, so the printer's bytes must be drained before the scale thread starts reading
 * requests. A loopback server stands in for the network printer, and the run ends with the
 * OnDestroy block.
 */
package expo.modules.dineflowposhardware

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Context
import android.util.Base64
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.modules.Module
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import kotlin.concurrent.thread
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The host's part, under Robolectric: a phone with a paired printer and scale, and a network
 * printer on 127.0.0.1. Run it with `mvn -q test -Dtest=HostExample`.
 */
@RunWith(RobolectricTestRunner::class)
class HostExample {
  @Test
  fun run() {
    val app = RuntimeEnvironment.getApplication()
    val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
    shadowOf(adapter).setState(BluetoothAdapter.STATE_ON)
    val printer = adapter.getRemoteDevice("00:11:22:33:44:55")
    shadowOf(printer).setName("Kitchen printer")
    val scale = adapter.getRemoteDevice("66:77:88:99:AA:BB")
    shadowOf(adapter).setBondedDevices(setOf<BluetoothDevice>(printer, scale))

    // The registration: the host creates the module that expo-module.config.json names.
    val config = File("expo-module.config.json").readText()
    // Takes the first string in the "modules" array, so `"modules": ["a.b.C"]` yields a.b.C. The
    // `!!` fails the run if the file has no such entry.
    val className = Regex("\"modules\"\\s*:\\s*\\[\\s*\"([^\"]+)\"").find(config)!!.groupValues[1]
    // Reflection needs a no-argument constructor on the named class.
    val module = Class.forName(className).getDeclaredConstructor().newInstance() as Module
    module.appContext = AppContext(app)
    val definition = module.definition()
    // Escapes CR and LF so a multi-line payload prints on one line: "1.250kg\r\n" shows as
    // 1.250kg\r\n.
    fun shown(text: Any?) = text.toString().replace("\r", "\\r").replace("\n", "\\n")
    // Only HardwareException is caught and printed; any other exception ends the run.
    fun call(name: String, vararg args: Any?): Any? =
      try {
        definition.call(name, *args).also { println("$name -> ${shown(it)}") }
      } catch (e: HardwareException) {
        println("$name failed: ${e.message}")
      }

    call("isBluetoothEnabled")
    call("getPairedDevices")

    val receipt = "TABLE 4\n1 x Soup    4.50\nTOTAL    4.50\n\n".toByteArray()
    call("printBluetooth", printer.address, Base64.encodeToString(receipt, Base64.NO_WRAP))
    // Every device shares one shadow socket: read what the printer got before the scale's turn.
    val socket = shadowOf(printer.createRfcommSocketToServiceRecord(null))
    val sink = socket.outputStreamSink
    // Reads exactly the bytes available, which empties the sink, so the scale thread below sees
    // only its own request.
    println("printer received: ${shown(String(ByteArray(sink.available()).also { sink.read(it) }))}")

    // Blocks until the one-byte request "P" arrives, then feeds three CRLF lines for readBluetooth
    // to collect within its 2000 ms.
    val scaleThread = thread {
      val request = ByteArray(1).also { sink.read(it) }
      println("scale received: ${String(request)}")
      socket.inputStreamFeeder.write("ST,GS,  1.250kg\r\nST,GS,  1.250kg\r\nST,GS,  1.250kg\r\n".toByteArray())
    }
    call("readBluetooth", scale.address, Base64.encodeToString("P".toByteArray(), Base64.NO_WRAP), 2000)
    scaleThread.join()

    ServerSocket(0, 1, InetAddress.getByName("127.0.0.1")).use { server ->
      val received = thread { server.accept().use { println("server received: ${shown(String(it.getInputStream().readBytes()))}") } }
      call("sendTcp", "127.0.0.1", server.localPort, Base64.encodeToString(receipt, Base64.NO_WRAP), 2000)
      received.join()
    }

    call("disconnectBluetooth", printer.address)
    definition.destroy()
    println("OnDestroy ran")
  }
}
