package unnamed;

import com.android.volley.dck;
import com.android.volley.toolbox.brn;
import com.android.volley.toolbox.gga;

import java.util.LinkedList;

/**
 * Tracks the requests of one batch and runs the finisher once the last one is removed.
 */
public final class RequestGroup {
	final gga	queue;
	private final LinkedList<brn>	requests;
	private final dck<?>	finisher;
	
	public RequestGroup(gga queue, dck<?> finisher, brn firstRequest) {
		this.queue = queue;
		this.requests = new LinkedList<brn>();
		this.finisher = finisher;
		this.requests.add(firstRequest);
	}

	public static LinkedList getRequests(RequestGroup group) {
		return group.requests;
	}
	
	public final void addRequest(brn request) {
		this.requests.add(request);
	}

	public final boolean removeRequest(brn request) {
		boolean bFinish = false;
		// Removing a request that is not in the list still triggers the empty check.
		this.requests.remove(request);
		
		// The finisher runs each time a removal leaves the list empty.
		if(this.requests.size() == 0) {
			bFinish = true;
			this.finisher.c();
		}
		
		return bFinish;
	}
}
