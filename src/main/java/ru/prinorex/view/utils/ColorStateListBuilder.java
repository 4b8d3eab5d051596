/*
 * Gathers colors, some tied to a single view state, in parallel lists and turns them into a
 * ColorStateList. The list index links each state to its color. ColorStateList uses the first
 * state set that matches, and an empty set matches any state.
 */
package ru.prinorex.view.utils;

import android.content.res.ColorStateList;

import java.util.ArrayList;

public class ColorStateListBuilder {

  private final ArrayList<Integer> states = new ArrayList<>();
  private final ArrayList<Integer> colors = new ArrayList<>();

  /**
   * Pairing goes by index, so all addColor(state, color) calls are expected to come before the
   * plain addColor(color) calls.
   */
  public void addColor(int state, int color) {
    states.add(state);
    colors.add(color);
  }

  public void addColor(int color) {
    colors.add(color);
  }

  public ColorStateList build() {

    int[][] statesArray = getStatesArray();
    int[] colorsArray = getColorsArray();

    return new ColorStateList(statesArray, colorsArray);
  }

  private static final int[][] EMPTY = {new int[] {}};

  /**
   * For example, addColor(pressed, red) followed by addColor(blue) gives the state sets
   * [[pressed], []] and the colors [red, blue], so blue is the fallback.
   */
  private int[][] getStatesArray() {

    // With no states at all, the result is a single empty state set that matches anything.
    if (states.isEmpty()) {
      return EMPTY;
    } else {
      int[][] result = new int[Math.max(states.size(), colors.size())][];

      for (int i = 0; i < states.size(); i++) {
        result[i] = new int[] {states.get(i)};
      }

      for (int i = states.size(); i < colors.size(); i++) {
        result[i] = new int[] {};
      }

      return result;
    }
  }

  private int[] getColorsArray() {

    int[] result = new int[colors.size()];

    for (int i = 0; i < colors.size(); i++) {
      result[i] = colors.get(i);
    }

    return result;
  }
}
