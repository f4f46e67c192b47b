package pt.inm.webrequests.components;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gives the creator for a response class. Only the two forms RequestManager's listener reads are
 * served: a JSON object and a JSON array. Any other class gives null, which the requests report
 * as a ParseError.
 */
public final class CreatorFactory
{
	private static final Creator< JSONObject > JSON_OBJECT_CREATOR = new Creator< JSONObject >()
	{
		@Override
		public JSONObject create( String response ) throws JSONException
		{
			return new JSONObject( response );
		}
	};

	private static final Creator< JSONArray > JSON_ARRAY_CREATOR = new Creator< JSONArray >()
	{
		@Override
		public JSONArray create( String response ) throws JSONException
		{
			return new JSONArray( response );
		}
	};

	private CreatorFactory()
	{
	}

	@SuppressWarnings( "unchecked" )
	public static < R > Creator< R > getCreator( Class< R > klass )
	{
		if ( klass == JSONObject.class )
		{
			return ( Creator< R > ) JSON_OBJECT_CREATOR;
		}
		if ( klass == JSONArray.class )
		{
			return ( Creator< R > ) JSON_ARRAY_CREATOR;
		}
		return null;
	}
}
