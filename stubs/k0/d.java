// Stand-in for the in-app review task (obfuscated k0.d): a(listener) adds a completion listener,
// g() is isSuccessful, e() is getResult. The stand-in's tasks are complete when made; as the
// service's tasks do, a listener is called on the main thread.
package k0;

import android.os.Handler;
import android.os.Looper;

public class d {
	public interface OnComplete {
		void onComplete(d task);
	}

	private final boolean successful;
	private final Object result;

	public d(boolean successful, Object result) {
		this.successful = successful;
		this.result = result;
	}

	public d a(OnComplete listener) {
		new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
		return this;
	}

	public boolean g() {
		return successful;
	}

	public Object e() {
		if (!successful) {
			throw new IllegalStateException("review task did not succeed");
		}
		return result;
	}
}
