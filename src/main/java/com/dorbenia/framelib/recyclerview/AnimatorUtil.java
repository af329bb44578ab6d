package com.dorbenia.framelib.recyclerview;

import android.animation.Animator;

class AnimatorUtil {

	/**
	 * Concatenates new animator element to animator array
	 * @param array animator array
	 * @param element new animator element to add at last
	 * @return new array with aggregated animations
	 */
	static Animator[] concatAnimators(Animator[] array, Animator element) {
		// The result is always one longer than the input, so an empty array yields an array
		// holding only element.
		Animator[] newArray = new Animator[array.length + 1];
		int i=0;
		for(Animator anim : array)
			newArray[i++] = anim;
		newArray[newArray.length-1] = element;
		return newArray;
	}
}
