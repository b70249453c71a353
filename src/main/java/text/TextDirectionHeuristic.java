package text;

public interface TextDirectionHeuristic {
	/**
	 * start is the start offset and count the number of characters to examine, not an end index.
	 */
	public boolean isRtl(CharSequence cs, int start, int count);
}
