/*
 * Collision filter constants as category and mask bit pairs, plus a ground user-data tag and
 * friction values for ordinary ground, winter ground and one further case.
 */
package com.talsarex.maluchracing;

public interface FiltersOk {
	
	short Przedmiot_category = 0x0002; // 0000000000000010
	short Przedmiot_mask = -1; // 1111111111111111
	
	short PrzedmiotSpadniety_category = 0x0010; // 0000000000010000
	short PrzedmiotSpadniety_mask = -27; // 1111111111100101

	short maluch_kolo_category = 0x0001; // 0000000000000001
	/**
	 * Mask -3 clears only bit 0x0002, so under Box2D's two-way mask test this never collides with
	 * category 0x0002 fixtures.
	 */
	short maluch_kolo_mask = -3; // 1111111111111101

	short maluch_computer_kolo_category = 0x0002; // 0000000000000010
	short maluch_computer_kolo_mask = -1; // 1111111111111111
	
	short start_block_category = 0x0001; // 0000000000000001
	short start_block_mask = -3; // 1111111111111101
	
	
	String GROUND_DATA = "g";
	
	float GROUND_FRICTION = 3.00f;
	float GROUND_FRICTION_WINTER = 0.5f;
	
	float AutoKoloTylFriction = 2.00f;

}
