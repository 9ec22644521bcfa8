package expo.modules.dineflowposhardware;

public final class R {
	private R() {}
}
