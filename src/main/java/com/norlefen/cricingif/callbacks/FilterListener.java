/*
 * Callback receiving four integer selections: sort, language, topic and competition.
 */
package com.norlefen.cricingif.callbacks;

public interface FilterListener {
	void applyFilterWithSelection(int sortSelection, int languageSelection, int topicSelection, int competitionSelection);
}
