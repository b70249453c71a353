package text;

public interface TextDirectionHeuristic {
	/**
	 * i is the start offset and j the number of characters to examine, not an end index.
	 */
	public boolean isRtl(CharSequence charsequence, int i, int j);
}
