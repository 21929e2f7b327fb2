package unnamed;

public final class YieldingTask implements Waitable {

	private ResourceHost owner;
	private boolean running;
	private final int retryLimit;
	private final int minWaitSec;
	private final int maxWaitSec;
	private final int attempts;
	private final int elapsedMs;

	public YieldingTask(ResourceHost owner, int retryLimit, int minWaitSec, int maxWaitSec,
			int attempts, int elapsedMs) {
		this.owner = owner;
		this.retryLimit = retryLimit;
		this.minWaitSec = minWaitSec;
		this.maxWaitSec = maxWaitSec;
		this.attempts = attempts;
		this.elapsedMs = elapsedMs;
	}

	/**
	 * Marks the task running. Once expired, it aborts the owner's request, yields and returns
	 * false.
	 */
	public final boolean poll() {	
		this.running = true;
		if (isExpired()) {
			owner.abortRequest();
			Thread.yield();
			return false;
		}
		return true;
	}

	/**
	 * @return true until poll() has been called
	 */
	public final boolean isDone() {
		if (!this.running) {
			return true;
		}
		return false;
	}

	/**
	 * Determine whether we've tried enough, and if there has been adequate
	 * delay since first attempt.
	 * 
	 * @return true if we've waited and retried enough
	 */
	private boolean isExpired() {
		// All limits are fixed at construction, so every poll gives the same answer. Example: with
		// retryLimit 3, minWaitSec 5 and maxWaitSec 30, attempt 4 at 4000 ms keeps waiting and at
		// 5000 ms expires. All limits at zero expire at once.
		boolean errorLimitReached = false;
		if (this.elapsedMs < 0) {
			errorLimitReached = true;
		} else if (this.elapsedMs > this.maxWaitSec * 1000) {
			errorLimitReached = true;
		} else if ((this.attempts > this.retryLimit)
				&& (this.elapsedMs >= this.minWaitSec * 1000)) {
			errorLimitReached = true;
		} else if ((this.retryLimit == 0) && (this.minWaitSec == 0)
				&& (this.maxWaitSec == 0)) {
			errorLimitReached = true;
		}
		return errorLimitReached;
	}
}
