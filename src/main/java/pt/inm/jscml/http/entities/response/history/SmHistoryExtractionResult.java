/*
 * Wraps the list of drawn codes and keeps a flag saying whether that list has entries, recomputed
 * on each read of the list.
 */
package pt.inm.jscml.http.entities.response.history;

import java.io.Serializable;
import java.util.List;

public class SmHistoryExtractionResult implements Serializable
{

	private static final long serialVersionUID = 1L;

	private boolean extractionResult; 
	
	private List<String> codesSorted;
	
	public SmHistoryExtractionResult() {

	}

	public SmHistoryExtractionResult(List<String> codesSorted)
	{
		this.codesSorted = codesSorted;
	}

	/**
	 * Sets extractionResult to true when the list has entries and false when it is empty, then
	 * returns the same list. codesSorted must be non-null first, as it is when the list-taking
	 * constructor got a list.
	 */
	public List<String> getCodesSorted() 
	{
		if (codesSorted.isEmpty()){
			extractionResult = false;
		}
		else{
			extractionResult = true;
		}
		return codesSorted;
	}
}
