package com.zenrinix.wear.nav
