package pt.inm.jscml.http.entities.common;

/**
 * State of a player card, mapped from the server's state string by PlayerCardInfoData.getState.
 * Only Active cards can be used; the others get the blocked look.
 */
public enum CardState {
	Active,
	Generated,
	Deactive,
	PendingActivation,
	Suspended
}
