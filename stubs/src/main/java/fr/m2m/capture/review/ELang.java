/* Stand-in for Capture's review API (not the real product): the languages of the names. */
package fr.m2m.capture.review;

public enum ELang {
	FR,
	EN
}
