package unnamed;

import com.android.volley.Request;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader;

import java.util.LinkedList;

public final class RequestGroup {
	final ImageLoader	queue;
	private final LinkedList<ImageContainer>	requests;
	private final Request<?>	finisher;
	
	public RequestGroup(ImageLoader queue, Request<?> finisher, ImageContainer firstRequest) {
		this.queue = queue;
		this.requests = new LinkedList<ImageContainer>();
		this.finisher = finisher;
		this.requests.add(firstRequest);
	}

	/**
	 * Returns the live list, not a copy, so changes made through it affect the group.
	 */
	public static LinkedList getRequests(RequestGroup group) {
		return group.requests;
	}
	
	public final void addRequest(ImageContainer request) {
		this.requests.add(request);
	}

	public final boolean removeRequest(ImageContainer request) {
		boolean bFinish = false;
		// LinkedList.remove drops only the first equal entry, so a container added twice needs two
		// removals. The size check runs even when nothing was removed.
		this.requests.remove(request);
		
		if(this.requests.size() == 0) {
			bFinish = true;
			this.finisher.cancel();
		}
		
		return bFinish;
	}
}
