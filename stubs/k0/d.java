// Stand-in for the in-app review task (obfuscated k0.d): a(listener) adds a completion listener,
// g() is isSuccessful, e() is getResult. The stand-in's tasks are complete when made, so a
// listener is called at once.
package k0;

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
		listener.onComplete(this);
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
