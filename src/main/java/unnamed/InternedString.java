/*
 * A node in a singly linked chain of strings; depth counts the nodes from this one to the end,
 * which is 1 for the last node.
 */
package unnamed;

public final class InternedString {
	private final String text;
	private final InternedString next;
	private final int depth;

	public InternedString(String value, InternedString nextNode) {
		text = value;
		next = nextNode;
		depth = (nextNode == null ? 1 : nextNode.depth + 1);
	}

	public final String getText() {
		return text;
	}

	// 체인을 따라가며 buffer[offset, offset + length) 와 같은 문자열을 찾는다
	public final String findInterned(char[] buffer, int offset, int length) {
		// Checks this node's text first and then each following node, returning the first one
		// whose length and characters match the buffer slice, or null when none matches.
		String candidate = text;
		for (InternedString node = next;; node = node.next) {
			if (candidate.length() == length) {
				int j = 0;
				for (;;) {
					if (candidate.charAt(j) != buffer[(offset + j)])
						break;
					j++;
					if (j >= length)
						break;
				}
				if (j == length)
					return candidate;
			}
			if (node == null)
				break;
			candidate = node.text;
		}
		return null;
	}

	public final InternedString getNext() {
		return next;
	}

	public final int getDepth() {
		return depth;
	}
}
