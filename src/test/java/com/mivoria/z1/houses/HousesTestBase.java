package com.mivoria.z1.houses;


import com.mivoria.z1.host.AppTestBase;


/** House tests: the text of the last toast. */
abstract class HousesTestBase extends AppTestBase {
}
