/*
 * Game kinds used by both factories; their declaration order sets the pre-sort grouping in
 * createAll.
 */
package pt.inm.jscml.views.betscommon;

public enum BetType {
	Euromillions,
	Sm,
	Annuity,
	Totoloto,
	Joker,
	LotariaClassica,
	LotariaPopular,
	Totobola,
	Totobola_Extra,
	Raspadinha
}
