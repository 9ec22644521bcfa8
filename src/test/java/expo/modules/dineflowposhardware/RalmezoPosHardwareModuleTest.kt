package expo.modules.dineflowposhardware

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothSocket
import android.content.Context
import android.util.Base64
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.exception.Exceptions
import java.io.OutputStream
import java.io.PipedOutputStream
import java.net.InetAddress
import java.net.ServerSocket
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowBluetoothAdapter
import org.robolectric.shadows.ShadowBluetoothSocket

/**
 * Each test gets a fresh class instance, and with it a new module, definition and connection
 * cache. The devices share one Robolectric shadow socket, so write, read and close are checked on
 * that socket's sink, feeder and isConnected.
 */
@RunWith(RobolectricTestRunner::class)
class RalmezoPosHardwareModuleTest {
  private val app = RuntimeEnvironment.getApplication()
  private val adapter: BluetoothAdapter
    get() = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
  private val module = RalmezoPosHardwareModule().apply { appContext = AppContext(app) }
  private val definition = module.definition()

  // Robolectric hands every device this one socket, until the test ends.
  private val socket: BluetoothSocket
    get() = adapter.getRemoteDevice(PRINTER).createRfcommSocketToServiceRecord(null)
  private val shared: ShadowBluetoothSocket
    get() = shadowOf(socket)

  /**
   * Every test starts with the adapter on, because the module's Bluetooth functions refuse to run
   * when it is off.
   */
  @Before
  fun bluetoothOn() {
    shadowOf(adapter).setState(BluetoothAdapter.STATE_ON)
  }

  private fun call(name: String, vararg args: Any?) = definition.call(name, *args)

  /**
   * Fails the test if the call returns or throws another type. Otherwise it yields the
   * HardwareException message the JS caller would see.
   */
  private fun failure(name: String, vararg args: Any?) =
    assertThrows(HardwareException::class.java) { call(name, *args) }.message!!

  private fun base64(text: String) = Base64.encodeToString(text.toByteArray(), Base64.NO_WRAP)

  /**
   * Drains only the bytes available now, so each call returns what was written since the previous
   * drain.
   */
  private fun printed() = shared.outputStreamSink.let { sink -> String(ByteArray(sink.available()).also { sink.read(it) }) }

  /** Plays the scale: waits for the request, then answers. */
  private fun scaleAnswers(answer: String) = thread {
    shared.outputStreamSink.read()
    shared.inputStreamFeeder.write(answer.toByteArray())
  }

  @Test
  fun isBluetoothEnabled() {
    assertEquals(true, call("isBluetoothEnabled"))
  }

  @Test
  fun getPairedDevicesListsNameOrAddress() {
    val printer = adapter.getRemoteDevice(PRINTER).also { shadowOf(it).setName("Bar printer") }
    // The scale has no name, so its entry falls back to the address in the name field as well.
    shadowOf(adapter).setBondedDevices(setOf<BluetoothDevice>(printer, adapter.getRemoteDevice(SCALE)))
    assertEquals(
      listOf(mapOf("name" to "Bar printer", "address" to PRINTER), mapOf("name" to SCALE, "address" to SCALE)),
      call("getPairedDevices"),
    )
  }

  @Test
  fun printBluetoothWritesTheBytesAndKeepsTheConnection() {
    call("printBluetooth", PRINTER, base64("Table 4\n"))
    // If the second print reconnected, it would cancel discovery. isDiscovering still being true
    // shows that the cached connection was reused.
    adapter.startDiscovery()
    call("printBluetooth", PRINTER, base64("Total 9.50\n"))
    assertEquals("Table 4\nTotal 9.50\n", printed())
    assertTrue("a reused connection skips cancelDiscovery", adapter.isDiscovering)
  }

  @Test
  fun readBluetoothSendsTheRequestAndStopsAfterSixLineBreaks() {
    // Three CRLF pairs make six line-break characters, which is enough to end the read.
    val scale = scaleAnswers("1.250kg\r\n1.250kg\r\n1.250kg\r\n")
    val started = System.currentTimeMillis()
    assertEquals("1.250kg\r\n1.250kg\r\n1.250kg\r\n", call("readBluetooth", SCALE, base64("P"), 10_000))
    // The reply comes back well inside the 10 s timeout, showing the read stopped at the sixth
    // break rather than at the deadline.
    assertTrue(System.currentTimeMillis() - started < 5_000)
    scale.join()
  }

  @Test
  fun disconnectBluetoothMakesTheNextCallConnectAnew() {
    call("printBluetooth", PRINTER, base64("A"))
    call("disconnectBluetooth", PRINTER)
    assertFalse(socket.isConnected)
    // The shared socket is closed, so the next print goes through a new connection.
    call("printBluetooth", PRINTER, base64("B"))
    // Only "A" reaches this sink, so "B" did not go through the closed connection.
    assertEquals("A", printed())
  }

  @Test
  fun sendTcpWritesToTheServer() {
    ServerSocket(0, 1, InetAddress.getByName("127.0.0.1")).use { server ->
      var received = ""
      val printer = thread { server.accept().use { received = String(it.getInputStream().readBytes()) } }
      assertEquals(Unit, call("sendTcp", "127.0.0.1", server.localPort, base64("Kitchen ticket\n"), 2_000))
      printer.join()
      assertEquals("Kitchen ticket\n", received)
    }
  }

  @Test
  fun onDestroyClosesEverySocket() {
    call("printBluetooth", PRINTER, base64("A"))
    call("printBluetooth", SCALE, base64("B"))
    // Both devices hold the one shared socket, so closing it shows the OnDestroy block ran its
    // close.
    definition.destroy()
    assertFalse(socket.isConnected)
  }

  @Test
  fun noBluetoothAndBluetoothOff() {
    shadowOf(adapter).setState(BluetoothAdapter.STATE_OFF)
    assertEquals(false, call("isBluetoothEnabled"))
    assertEquals("Bluetooth is off. Turn it on and try again.", failure("getPairedDevices"))
    assertEquals("Bluetooth is off. Turn it on and try again.", failure("printBluetooth", PRINTER, base64("A")))
    ShadowBluetoothAdapter.setIsBluetoothSupported(false)
    assertEquals(false, call("isBluetoothEnabled"))
    assertEquals("This device has no Bluetooth.", failure("getPairedDevices"))
    // The adapter is still off here, yet the unsupported message wins, so the no-Bluetooth check
    // comes before the off check. The request may be null.
    assertEquals("This device has no Bluetooth.", failure("readBluetooth", SCALE, null, 100))
  }

  @Test
  fun badArguments() {
    // The address is rejected before the data is decoded.
    assertEquals("\"printer\" isn't a valid Bluetooth address.", failure("printBluetooth", "printer", base64("A")))
    assertEquals("Invalid print data.", failure("printBluetooth", PRINTER, "not base64!"))
  }

  @Test
  fun aFailedWriteIsRetriedOnAFreshConnection() {
    call("printBluetooth", PRINTER, base64("A"))
    // An unconnected PipedOutputStream throws IOException on write, so the next print's first
    // attempt on the cached connection fails.
    shared.setOutputStream(PipedOutputStream())
    // The retry succeeds, so no error reaches the caller, and the socket behind the failed write
    // ends up closed.
    assertEquals(Unit, call("printBluetooth", PRINTER, base64("B")))
    assertFalse(socket.isConnected)
  }

  @Test
  @Config(shadows = [BrokenBluetoothSocket::class])
  fun aSecondFailedWriteIsReported() {
    assertTrue(failure("printBluetooth", PRINTER, base64("A")).startsWith("Couldn't reach the Bluetooth printer."))
  }

  @Test
  fun aFailedSecureConnectFallsBackToInsecure() {
    // Closing the shared socket first leaves the module to connect another way. The call still
    // succeeds, and nothing reaches this sink.
    socket.close()
    assertEquals(Unit, call("printBluetooth", PRINTER, base64("A")))
    assertEquals("", printed())
  }

  @Test
  fun readBluetoothTimesOutWithWhatArrived() {
    val scale = scaleAnswers("1.250kg\r\n")
    // Only two of the six line breaks arrive, so the call waits out the full 1000 ms and returns
    // what it has.
    assertEquals("1.250kg\r\n", call("readBluetooth", SCALE, base64("P"), 1_000))
    scale.join()
    // With no request and a 0 ms timeout, the read returns an empty string at once.
    assertEquals("", call("readBluetooth", SCALE, null, 0))
  }

  @Test
  fun readBluetoothReportsABrokenConnection() {
    shared.setOutputStream(PipedOutputStream())
    // The request write fails on the unconnected pipe, which gives the lost-connection message and
    // closes the socket.
    assertEquals("Lost the connection to the scale.", failure("readBluetooth", SCALE, base64("P"), 500))
    assertFalse(socket.isConnected)
  }

  @Test
  fun sendTcpReportsARefusedPort() {
    val port = ServerSocket(0, 1, InetAddress.getByName("127.0.0.1")).use { it.localPort }
    assertTrue(failure("sendTcp", "127.0.0.1", port, base64("A"), 1_000).startsWith("Couldn't reach the printer at 127.0.0.1:$port."))
  }

  @Test
  fun aLostReactContextIsReported() {
    // A null context makes reactContext null, which the module reports as ReactContextLost, not as
    // a HardwareException.
    module.appContext = AppContext(null)
    assertThrows(Exceptions.ReactContextLost::class.java) { call("isBluetoothEnabled") }
  }

  /** Sockets whose every write fails. */
  @Implements(BluetoothSocket::class)
  class BrokenBluetoothSocket : ShadowBluetoothSocket() {
    /**
     * A new unconnected pipe is returned on every call, so every write through this shadow throws
     * IOException.
     */
    @Implementation
    override fun getOutputStream(): OutputStream = PipedOutputStream()
  }

  private companion object {
    const val PRINTER = "00:11:22:33:44:55"
    const val SCALE = "66:77:88:99:AA:BB"
  }
}
